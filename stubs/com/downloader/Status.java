package com.downloader;

/** Stand-in for the download library's Status. */
public enum Status {
    QUEUED, RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
