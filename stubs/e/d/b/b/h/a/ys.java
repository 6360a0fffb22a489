package e.d.b.b.h.a;

import android.os.RemoteException;

/** Stand-in for AdMob's ad loader builder: i3 native ad listener, E3 ad listener, b build. */
public class ys {
    public vq adListener;

    public void i3(da0 listener) throws RemoteException {
    }

    public void E3(vq listener) throws RemoteException {
        adListener = listener;
    }

    public fv b() throws RemoteException {
        gv loader = new gv();
        loader.a = adListener;
        return new fv(loader);
    }
}
