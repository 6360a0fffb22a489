package com.downloader;

/** Stand-in for the download library's OnDownloadListener. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
