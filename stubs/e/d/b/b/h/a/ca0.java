package e.d.b.b.h.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import e.d.b.b.a.b0.b;

/**
 * Stand-in for AdMob's native ad: a its text assets (u headline, k body, l call to action,
 * q price, r store, j advertiser), c its icon. The stand-in never fills, so none is made.
 */
public abstract class ca0 extends b {
    public a a;
    public c c;

    public interface a {
        String u() throws RemoteException;

        String k() throws RemoteException;

        String l() throws RemoteException;

        String q() throws RemoteException;

        String r() throws RemoteException;

        String j() throws RemoteException;
    }

    public static class c {
        public Drawable b_3;
    }
}
