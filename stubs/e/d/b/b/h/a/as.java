package e.d.b.b.h.a;

import android.content.Context;

/** Stand-in for the AdMob task that makes an ad loader builder (d). */
public class as {
    public as(fs clientFactory, Context context, String adUnitId, x60 adapterCreator) {
    }

    public ys d(Context context, boolean remote) {
        return new ys();
    }
}
