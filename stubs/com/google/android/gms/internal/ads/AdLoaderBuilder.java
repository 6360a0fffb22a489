package com.google.android.gms.internal.ads;

import android.os.RemoteException;

/** Stand-in for AdMob's ad loader builder. */
public class AdLoaderBuilder {
    public AdListenerWrapper adListener;

    public void setNativeAdListener(NativeAdListenerWrapper listener) throws RemoteException {
    }

    public void setAdListener(AdListenerWrapper listener) throws RemoteException {
        adListener = listener;
    }

    public AdLoaderHandle build() throws RemoteException {
        AdLoaderClient loader = new AdLoaderClient();
        loader.adListener = adListener;
        return new AdLoaderHandle(loader);
    }
}
