package com.google.android.gms.internal.ads;

import android.content.Context;

/** Stand-in for AdMob's request parcel maker: the shared instance makes the parcel. */
public class AdRequestParcelMaker {
    public static final AdRequestParcelMaker INSTANCE = new AdRequestParcelMaker();

    public AdRequestParcel toParcel(Context context, AdRequestParcel request) {
        return request;
    }
}
