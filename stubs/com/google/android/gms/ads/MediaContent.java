package com.google.android.gms.ads;

/** Stand-in for AdMob's MediaContent of a native ad. */
public interface MediaContent {
}
