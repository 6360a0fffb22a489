package g.s;

import g.o.c.h_2;

// Maps a range to the matching substring of the captured sequence.
public final class g_2 extends h_2 implements g.o.b.b<g.p.c_2, String> {
    public final CharSequence k;

    @Override
    public Object d(Object input) {
        g.p.c_2 range = (g.p.c_2) input;
        // A null range never reaches d_2.w, because this path ends in a throw.
        if (range == null) {
            g.o.c.g_2.e("it");
            throw null;
        }
        return d_2.w(this.k, range);
    }

    public g_2(CharSequence sequence) {
        super(1);
        this.k = sequence;
    }
}
