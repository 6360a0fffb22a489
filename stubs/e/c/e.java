package e.c;

/** Stand-in for the download library's Progress: a bytes so far, b total bytes (-1 unknown). */
public class e {
    public final long a;
    public final long b;

    public e(long currentBytes, long totalBytes) {
        a = currentBytes;
        b = totalBytes;
    }
}
