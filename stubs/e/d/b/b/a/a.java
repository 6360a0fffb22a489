package e.d.b.b.a;

/** Stand-in for AdMob's AdError: code, message, domain. */
public class a {
    public final int a;
    public final String b;
    public final String c;

    public a(int code, String message, String domain) {
        a = code;
        b = message;
        c = domain;
    }
}
