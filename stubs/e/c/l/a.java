package e.c.l;

/**
 * Stand-in for the download library's ComponentHolder: a read and b connect timeout (ms), c user
 * agent, d HTTP client, e database helper.
 */
public class a {
    public static final a f = new a();
    public int a = 20000;
    public int b = 20000;
    public String c;
    public e.c.k.a d = new e.c.k.a();
    public e.c.i.e_2 e;
}
