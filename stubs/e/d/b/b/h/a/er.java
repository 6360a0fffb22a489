package e.d.b.b.h.a;

import android.content.Context;

/** Stand-in for AdMob's request parcel maker: a the shared instance, a(...) the parcel. */
public class er {
    public static final er a = new er();

    public tu a(Context context, tu request) {
        return request;
    }
}
