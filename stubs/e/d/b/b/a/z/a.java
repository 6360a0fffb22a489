package e.d.b.b.a.z;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.d.b.b.a.f_2;
import e.d.b.b.a.k_2;
import e.d.b.b.a.l_2;

/**
 * Stand-in for AdMob's InterstitialAd. There is no ad network: a load reports no fill on the main
 * looper. An ad made by hand "shows" by telling its full-screen callback it was shown and dismissed.
 */
public class a {
    public k_2 callback;

    public static void a(Context context, String adUnitId, f_2 request, final b loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.a(new l_2(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public void b(k_2 fullScreenCallback) {
        callback = fullScreenCallback;
    }

    public void d(Activity activity) {
        if (callback != null) {
            callback.c();
            callback.a();
        }
    }
}
