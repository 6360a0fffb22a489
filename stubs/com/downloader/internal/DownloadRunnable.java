package com.downloader.internal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import com.downloader.Error;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.core.Core;
import com.downloader.request.DownloadRequest;
import com.downloader.utils.Utils;

/**
 * Stand-in for the download library's DownloadRunnable. Moves the request's URL over HTTP into
 * its temp file, continuing a paused one with a Range request, and renames the file to its target
 * when done. Listener calls are posted on the main looper.
 */
public class DownloadRunnable implements Runnable {
    public final DownloadRequest request;

    public DownloadRunnable(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // A resumed transfer waits here until the paused one has stopped writing the temp file.
        synchronized (request) {
            if (request.status != Status.QUEUED) {
                return;
            }
            request.status = Status.RUNNING;
            File temp = new File(Utils.getTempPath(request.dirPath, request.fileName));
            long done = temp.length();
            HttpURLConnection connection = null;
            try {
                connection = ComponentHolder.INSTANCE.httpClient.openConnection(request.url, done, ComponentHolder.INSTANCE);
                int code = connection.getResponseCode();
                if (code >= 400) {
                    fail();
                    return;
                }
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : done + length;
                if (request.status != Status.RUNNING) {
                    return;
                }
                post(0, done, total);
                temp.getParentFile().mkdirs();
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(temp, done > 0)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        // Paused or cancelled: stop; the temp file keeps what was written.
                        if (request.status != Status.RUNNING) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        post(1, done, total);
                    }
                }
                if (total >= 0 && done < total) {
                    throw new IOException("connection closed at " + done + " of " + total + " bytes");
                }
                File target = new File(request.dirPath, request.fileName);
                if (request.status != Status.RUNNING) {
                    return;
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("cannot rename " + temp + " to " + target);
                }
                request.status = Status.COMPLETED;
                post(2, done, total);
            } catch (IOException e) {
                fail();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /** A failed request leaves the queue, so its status reads UNKNOWN afterwards. */
    public void fail() {
        if (request.status != Status.RUNNING) {
            return;
        }
        request.status = Status.FAILED;
        DownloadRequestQueue.getInstance().currentRequestMap.remove(request.downloadId);
        post(3, new Error());
    }

    public void post(int event, long done, long total) {
        post(event, new Progress(done, total));
    }

    /** Event 0 started or resumed, 1 progress, 2 complete, 3 failed; none once cancelled. */
    public void post(final int event, final Object value) {
        Core.getInstance().executorSupplier.mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.status == Status.CANCELLED) {
                    return;
                }
                if (event == 0 && request.onStartOrResumeListener != null) {
                    request.onStartOrResumeListener.onStartOrResume();
                } else if (event == 1 && request.onProgressListener != null) {
                    request.onProgressListener.onProgress((Progress) value);
                } else if (event == 2 && request.onDownloadListener != null) {
                    request.onDownloadListener.onDownloadComplete();
                } else if (event == 3 && request.onDownloadListener != null) {
                    request.onDownloadListener.onError((Error) value);
                }
            }
        });
    }
}
