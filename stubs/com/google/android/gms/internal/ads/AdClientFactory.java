package com.google.android.gms.internal.ads;

/** Stand-in for AdMob's ad client factory. */
public class AdClientFactory {
}
