package com.downloader.request;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Status;

import java.util.concurrent.Future;

/** Stand-in for the download library's DownloadRequest: future is its running transfer. */
public class DownloadRequest {
    public final String url;
    public final String dirPath;
    public final String fileName;
    public int sequenceNumber;
    public Future<?> future;
    public OnProgressListener onProgressListener;
    public OnDownloadListener onDownloadListener;
    public OnStartOrResumeListener onStartOrResumeListener;
    public int downloadId;
    public volatile Status status;

    public DownloadRequest(DownloadRequestBuilder builder) {
        url = builder.url;
        dirPath = builder.dirPath;
        fileName = builder.fileName;
    }
}
