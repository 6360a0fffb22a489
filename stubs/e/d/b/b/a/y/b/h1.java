package e.d.b.b.a.y.b;

import android.util.Log;

/** Stand-in for AdMob's internal logger: h error, k warning. */
public class h1 {
    public static void h(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void k(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
