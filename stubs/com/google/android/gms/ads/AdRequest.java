package com.google.android.gms.ads;

/** Stand-in for Google's mobile ads request: the ad stand-ins answer every request with "no ad". */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
