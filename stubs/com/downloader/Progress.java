package com.downloader;

/** Stand-in for the download library's Progress: totalBytes is -1 when unknown. */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
