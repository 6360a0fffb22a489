package e.d.b.b.h.a;

/** Stand-in for AdMob's client holder: f the shared instance, b its client factory. */
public class hs {
    public static final hs f = new hs();
    public final fs b = new fs();
}
