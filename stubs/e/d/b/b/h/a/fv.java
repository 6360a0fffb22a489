package e.d.b.b.h.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import e.d.b.b.a.l_2;

/** Stand-in for AdMob's ad loader handle: i1 loads, which here always reports no fill. */
public class fv {
    public final gv a;

    public fv(gv loader) {
        a = loader;
    }

    public void i1(tu request) throws RemoteException {
        final vq listener = a.a;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.a.c(new l_2(3, "No fill.", "com.google.android.gms.ads"));
                }
            });
        }
    }
}
