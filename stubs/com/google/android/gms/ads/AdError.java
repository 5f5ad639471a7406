package com.google.android.gms.ads;

/** Stand-in for Google's mobile ads error. */
public class AdError {
}
