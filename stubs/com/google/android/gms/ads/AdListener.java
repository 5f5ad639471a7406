package com.google.android.gms.ads;

/** Stand-in for Google's mobile ads banner listener. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
