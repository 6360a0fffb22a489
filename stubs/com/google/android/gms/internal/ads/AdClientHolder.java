package com.google.android.gms.internal.ads;

/** Stand-in for AdMob's client holder: the shared instance and its client factory. */
public class AdClientHolder {
    public static final AdClientHolder INSTANCE = new AdClientHolder();
    public final AdClientFactory factory = new AdClientFactory();
}
