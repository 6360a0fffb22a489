package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;

/** Stand-in for AdMob's ad loader handle: a load here always reports no fill. */
public class AdLoaderHandle {
    public final AdLoaderClient loader;

    public AdLoaderHandle(AdLoaderClient loader) {
        this.loader = loader;
    }

    public void loadAd(AdRequestParcel request) throws RemoteException {
        final AdListenerWrapper listener = loader.adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.listener.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                }
            });
        }
    }
}
