package com.downloader;

import com.downloader.core.Core;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.internal.DownloadRunnable;
import com.downloader.request.DownloadRequest;

/** Stand-in for the download library's PRDownloader: the status, pause and resume calls. */
public class PRDownloader {
    public static Status getStatus(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
        return request == null ? Status.UNKNOWN : request.status;
    }

    public static void pause(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
        if (request != null && (request.status == Status.QUEUED || request.status == Status.RUNNING)) {
            request.status = Status.PAUSED;
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
        if (request != null && request.status == Status.PAUSED) {
            request.status = Status.QUEUED;
            request.future = Core.getInstance().executorSupplier.networkExecutor.submit(new DownloadRunnable(request));
        }
    }
}
