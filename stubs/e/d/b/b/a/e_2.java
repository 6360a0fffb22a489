package e.d.b.b.a;

import android.content.Context;

import e.d.b.b.h.a.er;
import e.d.b.b.h.a.fv;

/** Stand-in for AdMob's AdLoader: a_4 builds the request parcel, c is the loader it goes to. */
public class e_2 {
    public final er a_4;
    public final Context b;
    public final fv c;

    public e_2(Context context, fv loader, er parcels) {
        b = context;
        c = loader;
        a_4 = parcels;
    }
}
