package e.d.b.b.a.x;

/** Stand-in for AdMob's OnInitializationCompleteListener. */
public interface c_2 {
    void a(b status);
}
