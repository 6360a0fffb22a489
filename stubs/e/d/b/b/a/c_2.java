package e.d.b.b.a;

/** Stand-in for AdMob's AdListener: c is onAdFailedToLoad. */
public abstract class c_2 {
    public void c(l_2 error) {
    }
}
