package e.d.b.b.a;

/** Stand-in for AdMob's AdRequest and its Builder (a). */
public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
