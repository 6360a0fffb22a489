package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's InitializationStatus (no adapters here). */
public class InitializationStatus {
}
