/*
 * Drives the browser's download button against a local VideoServer that serves files from a temp
 * folder. It checks the popup for a direct video link, the info lookup for a page with an embedded
 * player, a page with no video, the metadata path for a site video URL, a refused site and a lost
 * network. Each test starts the server on a free port, publishes its base URL through the
 * video.server property and clears ApiClient.instance. AsyncTasks run inline on the calling
 * thread. arrow() marks a URL and source type and clicks the arrow, while await() polls for work
 * finished on server threads.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser2.BrowserFragment;
import app.browser2.BrowserTestBase;
import app.network.ApiClient;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;
import videoserver.VideoServer;

public class DownloadArrowTest extends BrowserTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;
    String base;
    BrowserFragment fragment;

    @Before
    public void startServerAndApp() throws IOException {
        File dir = folder.getRoot();
        Files.write(new File(dir, "clip.mp4").toPath(), new byte[1000000]);
        // 2097152 bytes is exactly 2 × 1048576, so this format shows as 2.00 Mb.
        Files.write(new File(dir, "clip-hd.mp4").toPath(), new byte[2097152]);
        Files.write(new File(dir, "clip.webm").toPath(), new byte[10]);
        // The outer page holds only an iframe; the video sources sit in embed-clip.html, whose
        // title My.Clip becomes the popup title and the file name.
        Files.write(new File(dir, "page.html").toPath(), "<html><body><iframe src=\"embed-clip.html\"></iframe></body></html>".getBytes());
        Files.write(new File(dir, "embed-clip.html").toPath(), ("<html><head><title>My.Clip</title></head><body><video>"
                + "<source src=\"clip.mp4\"><source src=\"clip.webm\"><source src=\"clip-hd.mp4\"></video></body></html>").getBytes());
        // This is the file the metadata server points to for the site video id x8dm in the
        // metadata test.
        Files.write(new File(dir, "x8dm.mp4").toPath(), new byte[1000000]);
        // Port 0 lets the system pick a free port, which is then read back from the server's
        // address.
        server = VideoServer.start(0, dir);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("video.server", base);
        // Clearing ApiClient.instance drops any client kept from an earlier test, whose server has
        // stopped.
        ApiClient.instance = null;
        // AsyncTask bodies now run inline on the calling thread instead of on a background
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        fragment = start();
    }

    @After
    public void stopServer() {
        // The 0 delay frees the port at once, and clearing the property keeps later tests from
        // pointing at a stopped server.
        server.stop(0);
        System.clearProperty("video.server");
    }

    void arrow(String url, String source) {
        // highlightDownloadButton records the URL and source type; the arrow click then takes the
        // path that source selects, and idle() runs the results it posted.
        fragment.highlightDownloadButton(activity, url, source);
        activity.findViewById(R.id.download_btn_arrow).performClick();
        idle();
    }

    String popupText(int id) {
        return ((TextView) fragment.popupDialog.findViewById(id)).getText().toString();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 20 ms (about 10 s), idling the main looper each round so that
        // callbacks from server threads run, then fails if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void normalVideoOpensPopupWithItsSizeFromTheServer() {
        arrow(base + "clip.mp4", "normal");
        assertTrue(fragment.popupDialog.isShowing());
        assertEquals("clip.mp4", popupText(R.id.txt_pop_up_title));
        // a "demo" format is padded by 92000 bytes: 1092000 bytes
        assertEquals("1.04 Mb", popupText(R.id.txt_detail));
    }

    @Test
    public void embeddedPlayerGoesToTheInfoServerAndTheChosenFormatDownloads() throws Exception {
        // The download writes to public external storage, so the permission and a mounted state
        // are set first.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the page as a real WebView shows it: javascript: URLs run in it without changing its URL
        WebView page = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                if (!url.startsWith("javascript:")) {
                    super.loadUrl(url);
                }
            }
        };
        page.loadUrl(base + "page.html");
        // The client sees the page start and then the iframe page as a loaded resource, which
        // turns the button green and sets the source type to volley.
        BrowserFragment.currentWebView.webClient.onPageStarted(page, base + "page.html", null);
        BrowserFragment.currentWebView.webClient.onLoadResource(page, base + "embed-clip.html");
        assertEquals(R.drawable.browser_download_btn_bg_green, shadowOf(BrowserFragment.downloadBtnLayout.getBackground()).getCreatedFromResId());
        assertEquals("volley", BrowserFragment.sourceType);

        activity.findViewById(R.id.download_btn_arrow).performClick();
        // The popup appears only after the info server answers on another thread, so the test
        // polls for it; the progress dialog must be closed by then.
        await(() -> fragment.popupDialog != null && fragment.popupDialog.isShowing());
        assertFalse(fragment.progressDialog.isShowing());
        assertEquals("My.Clip", popupText(R.id.txt_pop_up_title));
        RecyclerView list = fragment.popupDialog.findViewById(R.id.rec_bottomsheet);
        // The embedded page lists three sources, but the popup offers two formats.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1);
        // After the layout binds row 1, idle() runs any work the binding posted before the row's
        // size text is read.
        idle();
        FormatAdapter.FormatViewHolder hd = (FormatAdapter.FormatViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("2.00 Mb", hd.detailText.getText().toString());

        hd.downloadIcon.performClick();
        // Tapping the download icon on the 2.00 Mb row starts Downloader_service with that
        // format's URL in the key extra.
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(base + "clip-hd.mp4", service.getStringExtra("key"));
        // The runner only records the started intent, so the test builds and runs the service
        // itself.
        Robolectric.buildService(Downloader_service.class, service).create().startCommand(0, 1);
        // The saved name is the page title with its dot turned into a dash, plus .mp4, in a folder
        // under Downloads.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "All Downloader 2021/My-Clip.mp4");
        await(file::exists);
        // The saved file must equal the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "clip-hd.mp4").toPath()), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void volleyPageWithoutVideoFails() throws Exception {
        // nothing.html has no file in the served folder, so the lookup yields no video and, once
        // the progress dialog closes, only the failure toast remains.
        arrow(base + "nothing.html", "volley");
        await(() -> !fragment.progressDialog.isShowing());
        assertEquals("Failed! Please Try Again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailymotionAsksTheMetadataServer() throws Exception {
        arrow("https://www.dailymotion.com/video/x8dm", "dailymotion");
        await(() -> fragment.popupDialog != null && fragment.popupDialog.isShowing());
        // Index 1 of downloadOptions holds the format the metadata server points to; its 1000000
        // bytes with the demo padding again show as 1.04 Mb.
        assertEquals(base + "x8dm.mp4", fragment.downloadOptions.get(1).url);
        assertEquals("1.04 Mb", popupText(R.id.txt_detail));
    }

    @Test
    public void youtubeGetsItsMessageAndNoNetworkItsToast() {
        arrow("https://m.youtube.com/watch?v=1", "normal");
        // A refused site gets an alert with this message instead of a download popup.
        assertEquals("Downloading from Youtube is forbidden so enjoy live streaming",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the arrow shows only the no-connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        arrow(base + "clip.mp4", "normal");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
