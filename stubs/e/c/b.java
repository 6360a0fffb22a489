package e.c;

/** Stand-in for the download library's OnStartOrResumeListener. */
public interface b {
    void a();
}
