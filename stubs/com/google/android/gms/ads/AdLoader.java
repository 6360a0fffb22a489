package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.AdLoaderHandle;
import com.google.android.gms.internal.ads.AdRequestParcelMaker;

/** Stand-in for AdMob's AdLoader: parcelMaker builds the request parcel, loaderHandle is where it goes. */
public class AdLoader {
    public final AdRequestParcelMaker parcelMaker;
    public final Context appContext;
    public final AdLoaderHandle loaderHandle;

    public AdLoader(Context context, AdLoaderHandle loader, AdRequestParcelMaker parcelMaker) {
        appContext = context;
        loaderHandle = loader;
        this.parcelMaker = parcelMaker;
    }
}
