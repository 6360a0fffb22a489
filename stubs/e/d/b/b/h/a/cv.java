package e.d.b.b.h.a;

import android.os.RemoteException;

import e.d.b.b.a.r;

/** Stand-in for AdMob's MediaContent: a its source (f the video), b its video controller. */
public class cv {
    public a a;
    public final r b = new r();

    public interface a {
        Object f() throws RemoteException;
    }
}
