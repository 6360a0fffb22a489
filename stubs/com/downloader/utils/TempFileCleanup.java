package com.downloader.utils;

import java.io.File;

/** Stand-in for the download library's clean-up of a cancelled request: deletes its temp file. */
public class TempFileCleanup implements Runnable {
    public final String tempPath;

    /**
     * downloadId is ignored here; the library's clean-up also deletes that download's database
     * entry.
     */
    public TempFileCleanup(int downloadId, String tempPath) {
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        new File(tempPath).delete();
    }
}
