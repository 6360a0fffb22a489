package e.c.n;

import java.io.File;

/** Stand-in for the download library's clean-up of a cancelled request: deletes its temp file. */
public class a implements Runnable {
    public final String b;

    public a(int downloadId, String tempPath) {
        b = tempPath;
    }

    @Override
    public void run() {
        new File(b).delete();
    }
}
