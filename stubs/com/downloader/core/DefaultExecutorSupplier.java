package com.downloader.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the download library's DefaultExecutorSupplier: the network executor runs
 * transfers, the background one clean-up, and the main-thread one posts listener calls on the main
 * looper.
 */
public class DefaultExecutorSupplier {
    public static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "downloader");
            thread.setDaemon(true);
            return thread;
        }
    };
    /**
     * A cached pool gives every waiting transfer its own thread here, unlike the library's
     * fixed-size download pool.
     */
    public final ExecutorService networkExecutor = Executors.newCachedThreadPool(DAEMON);
    public final Executor backgroundExecutor = Executors.newSingleThreadExecutor(DAEMON);
    public final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }
    };
}
