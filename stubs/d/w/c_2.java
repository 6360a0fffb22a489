package d.w;

import java.io.File;

import e.c.g_2;
import e.c.l.b;

/**
 * Stand-in for the minified class whose statics the code calls: the download library's status (h),
 * pause (t), resume (v) and temp path (j).
 */
public class c_2 {
    public static g_2 h(int downloadId) {
        e.c.m.a request = b.a().a.get(downloadId);
        return request == null ? g_2.UNKNOWN : request.o;
    }

    public static void t(int downloadId) {
        e.c.m.a request = b.a().a.get(downloadId);
        if (request != null && (request.o == g_2.QUEUED || request.o == g_2.RUNNING)) {
            request.o = g_2.PAUSED;
        }
    }

    public static void v(int downloadId) {
        e.c.m.a request = b.a().a.get(downloadId);
        if (request != null && request.o == g_2.PAUSED) {
            request.o = g_2.QUEUED;
            request.e_4 = ((e.c.h.b) e.c.h.a.a().a).a.submit(new e.c.l.c_2(request));
        }
    }

    public static String j(String dirPath, String fileName) {
        return dirPath + File.separator + fileName + ".temp";
    }
}
