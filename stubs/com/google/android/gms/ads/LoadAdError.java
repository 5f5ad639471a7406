package com.google.android.gms.ads;

/** Stand-in for Google's mobile ads load error: the only answer the ad stand-ins give, "no ad". */
public class LoadAdError extends AdError {
}
