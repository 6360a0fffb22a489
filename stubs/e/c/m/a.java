package e.c.m;

import java.util.concurrent.Future;

import e.c.b;
import e.c.c_2;
import e.c.d_2;
import e.c.g_2;

/**
 * Stand-in for the download library's DownloadRequest: a_4 url, b_3 folder, c file name,
 * d sequence number, e_4 its running transfer, k/l/m progress/download/start-or-resume listeners,
 * n id, o status.
 */
public class a {
    public final String a_4;
    public final String b_3;
    public final String c;
    public int d;
    public Future<?> e_4;
    public d_2 k;
    public c_2 l;
    public b m;
    public int n;
    public volatile g_2 o;

    public a(e_2 builder) {
        a_4 = builder.a;
        b_3 = builder.b;
        c = builder.c;
    }
}
