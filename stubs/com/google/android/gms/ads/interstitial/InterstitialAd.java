package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for Google's mobile ads interstitial, whose SDK is not served here. No ad service is
 * run: every load answers "no ad" to the callback, posted on the main looper, unless a test has set
 * testAd, which the load then hands on.
 */
public abstract class InterstitialAd {
    /** Set by a test's own call alone. */
    public static InterstitialAd testAd;

    /**
     * Context, ad unit id and request are ignored in this stub, while the real load uses them to
     * request an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (testAd != null) {
                    callback.onAdLoaded(testAd);
                } else {
                    callback.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
