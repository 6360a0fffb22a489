package e.c.h;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the download library's executors: a runs transfers, b background clean-up, c posts
 * listener calls on the main looper.
 */
public class b {
    public static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "downloader");
            thread.setDaemon(true);
            return thread;
        }
    };
    public final ExecutorService a = Executors.newCachedThreadPool(DAEMON);
    public final Executor b = Executors.newSingleThreadExecutor(DAEMON);
    public final Executor c = new Executor() {
        @Override
        public void execute(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    };
}
