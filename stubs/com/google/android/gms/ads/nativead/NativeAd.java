package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

/** Stand-in for AdMob's NativeAd. */
public abstract class NativeAd {
    public abstract MediaContent getMediaContent();

    public abstract Double getStarRating();

    public abstract void destroy();

    /** Stand-in for NativeAd.OnNativeAdLoadedListener. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
