package e.c.m;

/** Stand-in for the download library's cancel delivery: the cancelled request tells no listener again. */
public class d_2 implements Runnable {
    public final a a;

    public d_2(a request) {
        a = request;
    }

    @Override
    public void run() {
        a.k = null;
        a.l = null;
        a.m = null;
    }
}
