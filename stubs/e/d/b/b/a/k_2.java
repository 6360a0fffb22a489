package e.d.b.b.a;

/**
 * Stand-in for AdMob's FullScreenContentCallback: a dismissed, b failed to show, c shown.
 */
public abstract class k_2 {
    public void a() {
    }

    public void b(e.d.b.b.a.a error) {
    }

    public void c() {
    }
}
