package com.downloader.request;

/** Stand-in for the download library's cancel delivery: the cancelled request tells no listener again. */
public class CancelDelivery implements Runnable {
    public final DownloadRequest request;

    public CancelDelivery(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        request.onProgressListener = null;
        request.onDownloadListener = null;
        request.onStartOrResumeListener = null;
    }
}
