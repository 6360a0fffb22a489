package e.c.l;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import e.c.g_2;

/**
 * Stand-in for the download library's DownloadRunnable. Moves the request's URL over HTTP into
 * its temp file, continuing a paused one with a Range request, and renames the file to its target
 * when done. Listener calls are posted on the main looper.
 */
public class c_2 implements Runnable {
    public final e.c.m.a a;

    public c_2(e.c.m.a request) {
        a = request;
    }

    @Override
    public void run() {
        // A resumed transfer waits here until the paused one has stopped writing the temp file.
        synchronized (a) {
            if (a.o != g_2.QUEUED) {
                return;
            }
            a.o = g_2.RUNNING;
            File temp = new File(d.w.c_2.j(a.b_3, a.c));
            long done = temp.length();
            HttpURLConnection connection = null;
            try {
                connection = e.c.l.a.f.d.a(a.a_4, done, e.c.l.a.f);
                int code = connection.getResponseCode();
                if (code >= 400) {
                    fail();
                    return;
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : done + length;
                if (a.o != g_2.RUNNING) {
                    return;
                }
                post(0, done, total);
                temp.getParentFile().mkdirs();
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp, done > 0)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Paused or cancelled: stop; the temp file keeps what was written.
                        if (a.o != g_2.RUNNING) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        post(1, done, total);
                    }
                }
                if (total >= 0 && done < total) {
                    throw new IOException("connection closed at " + done + " of " + total + " bytes");
                }
                File target = new File(a.b_3, a.c);
                if (a.o != g_2.RUNNING) {
                    return;
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("cannot rename " + temp + " to " + target);
                }
                a.o = g_2.COMPLETED;
                post(2, done, total);
            } catch (IOException e) {
                fail();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /** A failed request leaves the queue, so its status reads UNKNOWN afterwards. */
    public void fail() {
        if (a.o != g_2.RUNNING) {
            return;
        }
        a.o = g_2.FAILED;
        b.a().a.remove(a.n);
        post(3, new e.c.a());
    }

    public void post(int event, long done, long total) {
        post(event, new e.c.e(done, total));
    }

    /** Event 0 started or resumed, 1 progress, 2 complete, 3 failed; none once cancelled. */
    public void post(final int event, final Object value) {
        ((e.c.h.b) e.c.h.a.a().a).c.execute(new Runnable() {
            @Override
            public void run() {
                if (a.o == g_2.CANCELLED) {
                    return;
                }
                if (event == 0 && a.m != null) {
                    a.m.a();
                } else if (event == 1 && a.k != null) {
                    a.k.a((e.c.e) value);
                } else if (event == 2 && a.l != null) {
                    a.l.a();
                } else if (event == 3 && a.l != null) {
                    a.l.b((e.c.a) value);
                }
            }
        });
    }
}
