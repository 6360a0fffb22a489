package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for AdMob's internal logger. */
public class AdLog {
    public static void logError(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void logWarning(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
