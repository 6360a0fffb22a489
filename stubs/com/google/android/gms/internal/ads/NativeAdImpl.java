package com.google.android.gms.internal.ads;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for AdMob's native ad: textAssets its text assets, adIcon its icon. The stand-in never
 * fills, so none is made.
 */
public abstract class NativeAdImpl extends NativeAd {
    public Assets textAssets;
    public Image adIcon;

    public interface Assets {
        String getHeadline() throws RemoteException;

        String getBody() throws RemoteException;

        String getCallToAction() throws RemoteException;

        String getPrice() throws RemoteException;

        String getStore() throws RemoteException;

        String getAdvertiser() throws RemoteException;
    }

    public static class Image {
        public Drawable imageDrawable;
    }
}
