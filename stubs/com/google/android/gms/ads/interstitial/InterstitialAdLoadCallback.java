package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's InterstitialAdLoadCallback. */
public abstract class InterstitialAdLoadCallback {
    /**
     * onAdLoaded takes an Object here; AdMob's passes an InterstitialAd.
     */
    public void onAdLoaded(Object interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
