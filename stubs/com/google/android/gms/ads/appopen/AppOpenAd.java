package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import e.d.b.b.a.f_2;
import e.d.b.b.a.k_2;

/**
 * Stand-in for AdMob's AppOpenAd. There is no ad network: a load never delivers an ad. An ad made
 * by hand "shows" by telling its full-screen callback it was shown and dismissed.
 */
public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public k_2 callback;

    public static void load(Context context, String adUnitId, f_2 request, int orientation, AppOpenAdLoadCallback loadCallback) {
    }

    public void setFullScreenContentCallback(k_2 fullScreenCallback) {
        callback = fullScreenCallback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.c();
            callback.a();
        }
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }
    }
}
