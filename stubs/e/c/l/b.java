package e.c.l;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for the download library's DownloadRequestQueue: a requests by id, b sequence numbers. */
public class b {
    public static b instance;
    public final Map<Integer, e.c.m.a> a = new ConcurrentHashMap<>();
    public final AtomicInteger b = new AtomicInteger();

    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }
}
