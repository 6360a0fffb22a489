package e.c.m;

/** Stand-in for the download library's DownloadRequestBuilder: a url, b folder, c file name. */
public class e_2 {
    public final String a;
    public final String b;
    public final String c;

    public e_2(String url, String dirPath, String fileName) {
        a = url;
        b = dirPath;
        c = fileName;
    }
}
