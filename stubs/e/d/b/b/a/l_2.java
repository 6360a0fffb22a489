package e.d.b.b.a;

/** Stand-in for AdMob's LoadAdError. */
public class l_2 extends a {
    public l_2(int code, String message, String domain) {
        super(code, message, domain);
    }
}
