package e.c;

/** Stand-in for the download library's Error: a server error (HTTP status >= 400), b connection error. */
public class a {
    public boolean a;
    public boolean b;
}
