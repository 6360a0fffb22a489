package com.downloader;

/** Stand-in for the download library's OnStartOrResumeListener. */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
