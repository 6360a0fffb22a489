package e.d.b.b.a;

/** Stand-in for AdMob's LoadAdError. */
public class l_2 extends a {
    public l_2(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The only answer the stand-in gives: no ad network here, so nothing fills. */
    public static l_2 noFill() {
        return new l_2(3, "No fill.", "com.google.android.gms.ads");
    }
}
