package e.d.b.b.h.a;

import e.d.b.b.a.b0.b;

/** Stand-in for AdMob's wrapper of a native ad loaded listener. */
public class da0 {
    public da0(b.c_2 listener) {
    }
}
