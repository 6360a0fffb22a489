package com.downloader;

/** Stand-in for the download library's OnProgressListener. */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
