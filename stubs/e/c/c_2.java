package e.c;

/** Stand-in for the download library's OnDownloadListener: a complete, b failed. */
public interface c_2 {
    void a();

    void b(a error);
}
