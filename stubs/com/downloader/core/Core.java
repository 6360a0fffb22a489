package com.downloader.core;

/** Stand-in for the download library's Core: holds its executors. */
public class Core {
    public static final Core INSTANCE = new Core();
    public final DefaultExecutorSupplier executorSupplier = new DefaultExecutorSupplier();

    public static Core getInstance() {
        return INSTANCE;
    }
}
