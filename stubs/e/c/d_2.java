package e.c;

/** Stand-in for the download library's OnProgressListener. */
public interface d_2 {
    void a(e progress);
}
