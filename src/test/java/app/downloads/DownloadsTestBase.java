/*
 * Resets the app to a freshly started state before every download test and runs a loopback HTTP
 * server that holds each transfer at its halfway point until gate is opened. Tests build the app
 * with start or runService and open gate once a transfer may finish. They then poll with await,
 * which idles the main looper between polls so callbacks from the transfer threads are delivered.
 * stopServer cancels any open requests and releases the server after each test.
 */
package app.downloads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.browser2.BrowserFragment;
import app.browser2.CompletedDownloadsFragment;
import app.util.AdFlags;
import com.downloader.Status;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;

/**
 * A freshly started app with storage permission, and a loopback server that sends the first half
 * of every file at once and the rest only after gate opens (paths under /missing get a 404).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DownloadsTestBase {
    /**
     * 2 << 20 is 2,097,152 bytes, so the halfway point is 1,048,576. A fixed seed fills it, so
     * every run serves the same bytes and a saved file can be compared byte for byte.
     */
    public static final byte[] BODY = new byte[2 << 20];
    /**
     * JUnit makes a new instance for each test, so every test starts with the gate closed, and one
     * countDown opens it for good.
     */
    public final CountDownLatch gate = new CountDownLatch(1);
    public HttpServer server;
    public MainActivity activity;

    static {
        new Random(7).nextBytes(BODY);
    }

    @Before
    public void freshProcess() throws IOException {
        // These static fields keep their values from one test to the next in the same run, so they
        // are emptied and reset here to what a newly started app would hold.
        for (List<?> list : Arrays.asList(Downloader_service.urlList, Downloader_service.downloadIds, Downloader_service.fileNameList,
                Downloader_service.progressList, Downloader_service.statusList, Downloader_service.statusNames, Downloader_service.pausedByUser)) {
            list.clear();
        }
        Downloader_service.downloadingCount = 0;
        DownloadRequestQueue.instance = null;
        BrowserFragment.downloadLimit = 1;
        CompletedDownloadsFragment.instance = null;
        CompletedDownloadsFragment.selectedItems.clear();
        CompletedDownloadsFragment.selectedCount = 0;
        CompletedDownloadsFragment.actionModeActive = false;
        MainActivity.tabs = null;
        MainActivity.activeTabIndex = 0;
        AdFlags.clipboardPromptShown = false;
        AdFlags.adBlockEnabled = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, the public Download folder lies in the storage root
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 above lets the system pick a free port, which url reads back. A cached pool gives
        // each exchange its own thread because handlers block on gate, and daemon threads keep a
        // waiting handler from holding the JVM open.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/missing")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so a resume header such as bytes=1048576- gives from =
            // 1048576. With no header the whole body is sent from 0 with status 200.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // For a fresh request half is 1,048,576, so the first 1 MiB goes out at once. A
                // resume from 1,500,000 gets half = 1,500,000, writes nothing before the gate and
                // sends the remaining 597,152 bytes after it.
                int half = Math.max(from, BODY.length / 2);
                out.write(BODY, from, half - from);
                out.flush();
                // The wait ends after 20 seconds even if the gate stays closed, and the rest is
                // then sent anyway.
                gate.await(20, TimeUnit.SECONDS);
                out.write(BODY, half, BODY.length - half);
            } catch (IOException | InterruptedException e) {
                // the client stopped reading
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Transfers still open hold back their callbacks, so none reaches the next test
        for (DownloadRequest request : DownloadRequestQueue.getInstance().currentRequestMap.values()) {
            request.status = Status.CANCELLED;
        }
        // Releases handlers still blocked on the gate so their threads finish instead of waiting
        // out the 20 seconds.
        gate.countDown();
        server.stop(0);
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /**
     * Looks up the named folder inside the public Download directory, which freshProcess placed
     * under the storage root.
     */
    public static File downloadDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "All Downloader 2021");
    }

    /**
     * setup runs the activity through create, start, resume and visible. Idling afterwards runs
     * the work it posted, and the activity is kept in the field for later checks.
     */
    public MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static ServiceController<Downloader_service> runService(Intent intent) {
        return Robolectric.buildService(Downloader_service.class, intent).create().startCommand(0, 1);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets transfers run and their callbacks arrive until done holds (at most 10 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 20 ms so transfer threads can progress, then idles so their
        // main-thread callbacks run. The final assertTrue fails the test if done never became
        // true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void layout(View list) {
        // Exact 1080 by 2000 specs give the view a real size so a RecyclerView binds its rows.
        // Without this pass, findViewHolderForAdapterPosition finds no holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
