package e.d.b.b.h.a;

import e.d.b.b.a.c_2;

/** Stand-in for AdMob's wrapper of an AdListener. */
public class vq {
    public final c_2 a;

    public vq(c_2 listener) {
        a = listener;
    }
}
