package com.google.android.gms.internal.ads;

/** Stand-in for AdMob's ad loader: adListener is told of each result. */
public class AdLoaderClient {
    public AdListenerWrapper adListener;
}
