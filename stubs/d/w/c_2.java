package d.w;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the minified class whose static the code calls: AdMob's initialise (l).
 */
public class c_2 {
    public static void l(Context context, final e.d.b.b.a.x.c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new e.d.b.b.a.x.b());
            }
        });
    }
}
