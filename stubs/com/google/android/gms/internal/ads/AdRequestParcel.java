package com.google.android.gms.internal.ads;

/** Stand-in for AdMob's built ad request. */
public class AdRequestParcel {
    public AdRequestParcel(AdRequestBuilderState builder) {
    }
}
