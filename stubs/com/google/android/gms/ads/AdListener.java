package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener. */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
