/*
 * Runs downloads inside a foreground service. Each start intent carrying a url under "key" submits
 * one request to the download library and adds one row to the shared static lists, which the
 * progress screen reads by index after broadcasts with action "adapter_downloader_service". The
 * progress, start and finish listeners find their row through the request id, then update or
 * remove it and broadcast. Completion and failure both call countDown, which refreshes the single
 * notification (id 1) and stops the service once no download is left. The constructor sets up the
 * library before any request is submitted.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.core.Core;
import com.downloader.database.NoOpsDbHelper;
import com.downloader.httpclient.DefaultHttpClient;
import com.downloader.internal.ComponentHolder;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.internal.DownloadRunnable;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class Downloader_service extends Service {
    /**
     * Parallel lists: index i in each one describes the same download, so every add or remove has
     * to touch all seven to keep them aligned.
     */
    public static ArrayList<String> urlList;
    public static ArrayList<Integer> downloadIds;
    public static ArrayList<String> fileNameList;
    /**
     * Percent done per row, from 0 to 100.
     */
    public static ArrayList<Integer> progressList;
    /**
     * Per-row text: "Queued..", "Downloading..", "Failed", or the size and speed line built in
     * onProgress.
     */
    public static ArrayList<String> statusList;
    /**
     * The library status name read once, when the row is added; the listeners in this class never
     * change it.
     */
    public static ArrayList<String> statusNames;
    public static ArrayList<Boolean> pausedByUser;
    public String downloadDirectory;
    public String fileName;
    /**
     * These instance fields are overwritten by every start, so they hold only the latest request;
     * the listeners go through their own downloadRequest instead.
     */
    public String url;
    public NotificationManagerCompat notificationManager;
    public static int runningCount = 0;
    /**
     * Downloads started but not yet completed or failed, counted across all starts; reaching zero
     * stops the service.
     */
    public static int downloadingCount;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Byte values are shown as megabytes with two decimals (1.5 becomes "1.50") and speeds with
     * one ("1.5").
     */
    public DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    public DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

    static {
        Downloader_service.urlList = new ArrayList<String>();
        Downloader_service.downloadIds = new ArrayList<Integer>();
        Downloader_service.fileNameList = new ArrayList<String>();
        Downloader_service.progressList = new ArrayList<>();
        Downloader_service.statusList = new ArrayList<>();
        Downloader_service.statusNames = new ArrayList<>();
        Downloader_service.pausedByUser = new ArrayList<>();
        Downloader_service.downloadingCount = 0;
    }

    public Downloader_service() {
        super();
        getApplication();
        // Configure the download library: timeouts, user agent and its helpers
        final ComponentHolder config = ComponentHolder.INSTANCE;
        // Read and connect timeouts of 20000 ms, i.e. 20 seconds.
        config.readTimeout = 20000;
        config.connectTimeout = 20000;
        config.userAgent = "PRDownloader";
        config.httpClient = new DefaultHttpClient();
        config.dbHelper = new NoOpsDbHelper();
        DownloadRequestQueue.getInstance();
    }

    /**
     * Returns a fresh builder on each call, so callers set their own text without touching
     * notificationBuilder. It uses the channel that onStartCommand creates, and tapping it opens
     * MainActivity.
     */
    public NotificationCompat.Builder buildNotification() {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "downloadServiceID");
        builder.setSmallIcon(R.drawable.ic_file_download_black_24dp);
        builder.setContentTitle("Downloader");
        builder.setContentText("Downloading..");
        // Repeated notify calls with id 1 update the same notification without alerting again.
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0));

        return builder;
    }

    /**
     * One download fewer: the notification shows the new count, and the progress screen gets its
     * row change (CODE 1) and the count (CODE 2).
     */
    public void countDown() {
        --Downloader_service.downloadingCount;
        this.notificationManager.notify(1, this.buildNotification().setContentText(Downloader_service.downloadingCount + " file(s) downloading...").build());
        sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 1));
        sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 2));
        // Only the last download to end stops the service: with a count of 2, the first finish
        // leaves it running.
        if (Downloader_service.downloadingCount == 0) {
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing false leaves the last notification on screen after the service ends.
        stopForeground(false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The service enters the foreground before the intent is checked, so a start without a key
        // still posts the notification until it stops. A sticky restart brings no intent at all.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder("downloadServiceID", NotificationManagerCompat.IMPORTANCE_LOW).setName("Downloader").build());
        this.startForeground(1, (this.notificationBuilder = this.buildNotification()).build());
        if (intent != null && intent.hasExtra("key")) {
            this.url = intent.getStringExtra("key");
        } else {
            this.stopForeground(true);
            this.stopSelf();
            return START_NOT_STICKY;
        }
        this.notificationManager = NotificationManagerCompat.from(this);
        // The target folder is the public Downloads directory plus the download_dir_name string,
        // joined by "/".
        this.downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + this.getResources().getString(R.string.download_dir_name);
        if (intent.hasExtra("videoName")) {
            // The name is the given name, a dot, and the url's extension. "clip" with extension
            // "mp4" gives "clip.mp4". With no extension it gives "clip.", which splits into one
            // part, so "mp3" is appended to make "clip.mp3". "a.b" with no extension gives "a.b.",
            // which has two parts and is left as is.
            this.fileName = intent.getStringExtra("videoName") + "." + MimeTypeMap.getFileExtensionFromUrl(this.url);
            if (this.fileName.split("\\.").length < 2) {
                this.fileName += "mp3";
            }
        } else {
            // Without a name, URLUtil derives one from the url and its extension.
            this.fileName = URLUtil.guessFileName(this.url, null, MimeTypeMap.getFileExtensionFromUrl(this.url));
        }
        // Progress and status are added here and the other five lists after the request is
        // submitted, near the end of this method.
        Downloader_service.progressList.add(0);
        Downloader_service.statusList.add("Queued..");
        final DownloadRequest downloadRequest = new DownloadRequest(new DownloadRequestBuilder(this.url, this.downloadDirectory, this.fileName));

        // One-element arrays let the anonymous listeners update these values, because captured
        // locals must be final.
        final long[] startTime = {Calendar.getInstance().getTimeInMillis()};
        // The bytes last reported, and those reported when the transfer last started or resumed
        final long[] doneBytes = {0}, startBytes = {0};
        // The listeners find this download's row by its id, since stopped rows shift the lists
        downloadRequest.onProgressListener = new OnProgressListener() {
            @Override
            public void onProgress(final Progress progress) {
                // indexOf gives -1 while the row is missing (not yet added, or already removed),
                // and the update is then dropped.
                final int index = Downloader_service.downloadIds.indexOf(downloadRequest.downloadId);
                if (index < 0) {
                    return;
                }
                // Flooring elapsed time at 1 ms avoids dividing by zero on a report made at the
                // start time.
                final long elapsed = Math.max(1, Calendar.getInstance().getTimeInMillis() - startTime[0]);
                doneBytes[0] = progress.currentBytes;
                // A total of 0 or below shows 0%. Otherwise, for example, 52428800 of 104857600
                // bytes gives 52428800*100/104857600 = 50.
                Downloader_service.progressList.set(index, progress.totalBytes > 0 ? (int) (progress.currentBytes * 100 / progress.totalBytes) : 0);
                // Speed is bytes since the last start or resume, divided by 1.024 and by elapsed
                // ms, which gives KB/s. For example, 2048000 bytes in 1000 ms gives
                // 2048000/1.024/1000 = 2000 KB/s; 1048576 bytes shows as "1.00 MB".
                Downloader_service.statusList.set(index, twoDecimalFormat.format(progress.currentBytes / 1048576.0) + " MB / " + twoDecimalFormat.format(progress.totalBytes / 1048576.0) + " MB  " + oneDecimalFormat.format((progress.currentBytes - startBytes[0]) / 1.024 / elapsed) + " KB/s");
                sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 1));
            }
        };

        downloadRequest.onStartOrResumeListener = new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                // Resetting the time and byte baseline on each start or resume measures speed over
                // the current run only, so time spent paused does not lower it.
                startTime[0] = Calendar.getInstance().getTimeInMillis();
                startBytes[0] = doneBytes[0];
                final int index = Downloader_service.downloadIds.indexOf(downloadRequest.downloadId);
                if (index >= 0) {
                    Downloader_service.statusList.set(index, "Downloading..");
                    sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 1));
                }
            }
        };
        downloadRequest.onDownloadListener = new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // A finished file leaves the progress list for the completed list
                final int index = Downloader_service.downloadIds.indexOf(downloadRequest.downloadId);
                if (index >= 0) {
                    // Removing the same index from all seven lists keeps them aligned. Later rows
                    // move up by one, which is why every listener looks its index up again by id.
                    Downloader_service.urlList.remove(index);
                    Downloader_service.downloadIds.remove(index);
                    Downloader_service.fileNameList.remove(index);
                    Downloader_service.progressList.remove(index);
                    Downloader_service.statusList.remove(index);
                    Downloader_service.statusNames.remove(index);
                    Downloader_service.pausedByUser.remove(index);
                }
                countDown();
            }

            @Override
            public void onError(final Error error) {
                final int index = Downloader_service.downloadIds.indexOf(downloadRequest.downloadId);
                if (index >= 0) {
                    // A failed row stays in the lists, marked "Failed", while the count still
                    // drops.
                    Downloader_service.statusList.set(index, "Failed");
                }
                countDown();
            }
        };

        // The request id is the hash of the MD5 hex digest of the joined request fields
        // The same url, directory and file name always produce the same id. Different downloads
        // can still share an id, because the id is a 32-bit hash.
        String requestKey = downloadRequest.url + File.separator + downloadRequest.dirPath + File.separator + downloadRequest.fileName;
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digestedBytes = messageDigest.digest(requestKey.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(2 * digestedBytes.length);
            for (byte digestByte : digestedBytes) {
                // Masking with 0xFF turns a signed byte such as -1 into 255 ("ff"). Values under
                // 16 get a leading zero, so 10 becomes "0a" and the digest always yields 32 hex
                // characters.
                final int intVal = digestByte & 0xFF;
                if (intVal < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(intVal));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException messageDigestException) {
            throw new RuntimeException("NoSuchAlgorithmException", messageDigestException);
        } catch (UnsupportedEncodingException encodingException) {
            throw new RuntimeException("UnsupportedEncodingException", encodingException);
        }
        // The id is String.hashCode of the hex text. Starting the same url, directory and name
        // twice gives the same id, so the map entry is replaced and indexOf finds the earlier row.
        downloadRequest.downloadId = md5.hashCode();
        final DownloadRequestQueue requestQueue = DownloadRequestQueue.getInstance();
        // The request is queued by hand in this order: map entry by id, QUEUED status, the next
        // sequence number, then submission of a DownloadRunnable to the network executor, with its
        // future kept on the request.
        requestQueue.currentRequestMap.put(downloadRequest.downloadId, downloadRequest);
        downloadRequest.status = Status.QUEUED;
        downloadRequest.sequenceNumber = requestQueue.sequenceGenerator.incrementAndGet();
        downloadRequest.future = Core.getInstance().executorSupplier.networkExecutor.submit(new DownloadRunnable(downloadRequest));

        Downloader_service.urlList.add(this.url);
        Downloader_service.downloadIds.add(downloadRequest.downloadId);
        Downloader_service.fileNameList.add(downloadRequest.fileName);
        // The status is read right after submission, so it reflects the library's state at that
        // moment.
        Downloader_service.statusNames.add(PRDownloader.getStatus(downloadRequest.downloadId).toString());
        Downloader_service.pausedByUser.add(false);
        // Each start adds one and countDown takes one off; three running show "3 file(s) downloading...".
        ++Downloader_service.downloadingCount;
        // CODE 2 tells the receiver that the download count changed.
        sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 2));
        final NotificationCompat.Builder builder = this.buildNotification();
        builder.setContentText(Downloader_service.downloadingCount + " file(s) downloading...");
        notificationManager.notify(1, builder.build());
        // The Service default result decides restart behaviour; a restart without an intent takes
        // the stop branch above.
        return super.onStartCommand(intent, flags, startId);
    }
}
