package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for the AdMob task that makes an ad loader builder. */
public class AdLoaderBuilderTask {
    public AdLoaderBuilderTask(AdClientFactory clientFactory, Context context, String adUnitId, MediationAdapterCreator adapterCreator) {
    }

    public AdLoaderBuilder create(Context context, boolean remote) {
        return new AdLoaderBuilder();
    }
}
