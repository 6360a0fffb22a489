package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/** Stand-in for AdMob's wrapper of a native ad loaded listener. */
public class NativeAdListenerWrapper {
    public NativeAdListenerWrapper(NativeAd.OnNativeAdLoadedListener listener) {
    }
}
