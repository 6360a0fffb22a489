package e.d.b.b.h.a;

/** Stand-in for AdMob's built ad request. */
public class tu {
    public tu(su builder) {
    }
}
