package e.c.h;

/** Stand-in for the download library's Core: holds its executors (a). */
public class a {
    public static final a INSTANCE = new a();
    public final b a = new b();

    public static a a() {
        return INSTANCE;
    }
}
