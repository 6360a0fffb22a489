/*
 * Tests the progress tab while Downloader_service runs real transfers. It checks a row's name,
 * percent and megabyte status, pause and resume, the speed after resuming, stopping a transfer,
 * and the limit that pauses later downloads until an earlier one ends. The rows mirror the
 * service's static lists statusList, progressList, downloadIds and urlList, plus its
 * downloadingCount, which the test reads directly. The inherited gate holds back the second half
 * of each file, so the test can act mid-transfer and then call countDown() to let the transfer
 * finish.
 */
package app.downloads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.downloader.PRDownloader;
import com.downloader.Status;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;

/** Issue 6, job 2: the download progress tab over running transfers. */
public class DownloadProgressTest extends DownloadsTestBase {
    ListView list;

    /** Starts a download per name (served as NAME.mp4) and opens the progress tab. */
    void progressTab(String... names) {
        start();
        for (String name : names) {
            // Each name starts one service command with the URL of NAME.mp4 and NAME as the video
            // name before the tab opens, so the list starts with those rows.
            runService(new Intent(RuntimeEnvironment.getApplication(), Downloader_service.class)
                    .putExtra("key", url(name + ".mp4")).putExtra("videoName", name));
        }
        activity.findViewById(R.id.dprog).performClick();
        idle();
        list = activity.findViewById(R.id.progress_ly_listview);
    }

    View row(int position) {
        layout(list);
        // Returns the list's child view at that index after laying it out.
        return list.getChildAt(position);
    }

    /** The megabytes so far that the row's status shows. */
    static double megabytes(int position) {
        // Takes the first space-separated field of the status; for a status of 1.00 MB / 2.00 MB
        // this gives 1.00.
        return Double.parseDouble(Downloader_service.statusList.get(position).split(" ")[0]);
    }

    int id(int position) {
        return Downloader_service.downloadIds.get(position);
    }

    @Test
    public void rowShowsProgressAndPauseResumeFinishTheFile() throws Exception {
        progressTab("one");
        // Waits until a progress report has replaced the initial status with a megabyte figure.
        await(() -> Downloader_service.statusList.get(0).contains("MB"));
        View row = row(0);
        assertEquals("one.mp4", text(row, R.id.progresss_filename));
        assertEquals(Downloader_service.progressList.get(0) + "%", text(row, R.id.progresss_total_percent_downloaded));
        // The total after the slash is the full file, 2.00 MB.
        assertTrue(text(row, R.id.progresss_total_downloaded), text(row, R.id.progresss_total_downloaded).contains(" MB / 2.00 MB"));

        // the first half has arrived; the server holds the rest back until the gate opens
        await(() -> Downloader_service.statusList.get(0).startsWith("1.00 MB"));
        row.findViewById(R.id.pause_btn_progress).performClick();
        assertEquals(Status.PAUSED, PRDownloader.getStatus(id(0)));
        // Pausing swaps the pause button for the play button, and play swaps it back.
        assertEquals(View.VISIBLE, row.findViewById(R.id.play_btn_progress).getVisibility());
        row.findViewById(R.id.play_btn_progress).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.pause_btn_progress).getVisibility());

        // The resumed row's speed counts only the bytes moved since the resume: its callbacks are
        // let through one at a time, at least 200 ms apart from the resume
        gate.countDown();
        // Only sleeps here, without idling, so progress callbacks queue on the main looper instead
        // of running.
        for (int i = 0; i < 500 && !new File(downloadDir(), "one.mp4").exists(); i++) {
            Thread.sleep(20);
        }
        // Runs the queued tasks one at a time until the resumed row shows the plain Downloading..
        // status.
        for (int i = 0; i < 1000 && !Downloader_service.statusList.get(0).equals("Downloading.."); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The 200 ms sleep is the shortest time the speed can be measured over.
        Thread.sleep(200);
        for (int i = 0; i < 1000 && !Downloader_service.statusList.get(0).contains("KB/s"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Field 5 of the status split on spaces is the number before KB/s.
        double speed = Double.parseDouble(Downloader_service.statusList.get(0).split(" +")[5]);
        // Bytes moved since the 1.00 MB resume point (plus 0.01 MB for rounding), over 200 ms,
        // divided by 1.024 give KB/s of 1024 bytes. For example, 1.00 MB more (1048576 bytes) caps
        // the speed at 5120 KB/s.
        assertTrue(Downloader_service.statusList.get(0), speed <= (megabytes(0) - 1.00 + 0.01) * 1048576 / 1.024 / 200);
        await(() -> Downloader_service.downloadingCount == 0);
        assertArrayEquals(BODY, Files.readAllBytes(new File(downloadDir(), "one.mp4").toPath()));
        // A finished download leaves the list, so the empty view shows.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pr_empty_view_container).getVisibility());
    }

    @Test
    public void stopCancelsTheTransferAndDropsTheRow() throws Exception {
        progressTab("one");
        await(() -> Downloader_service.statusList.get(0).contains("MB"));
        int id = id(0);
        row(0).findViewById(R.id.close_download_btn).performClick();
        // Stop asks for confirmation first; the positive button cancels the transfer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The cancelled id reports UNKNOWN, and the service's lists and count are empty.
        assertEquals(Status.UNKNOWN, PRDownloader.getStatus(id));
        assertTrue(Downloader_service.urlList.isEmpty());
        assertEquals(0, Downloader_service.downloadingCount);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pr_empty_view_container).getVisibility());
        // The partial .temp file is polled for, since its removal may come after the cancel
        // returns.
        await(() -> !new File(downloadDir(), "one.mp4.temp").exists());
    }

    @Test
    public void pastTheLimitLaterRowsPauseUntilAnEarlierOneFinishes() throws Exception {
        progressTab("one", "two");
        int first = id(0);
        int second = id(1);
        // The list checks the limit on the label of its previous refresh, and refreshes on each
        // progress report; the held-back halves stop those, so the test sends the same refresh
        await(() -> {
            activity.sendBroadcast(new Intent("adapter_downloader_service").putExtra("CODE", 1));
            // Polls by repeating the refresh until the second download reports PAUSED.
            return PRDownloader.getStatus(second) == Status.PAUSED;
        });
        assertEquals(Status.RUNNING, PRDownloader.getStatus(first));
        // The first download keeps running while the second is paused past the limit.
        assertEquals(" download paused", ShadowToast.getTextOfLatestToast());

        // The first one's end frees the slot, and the list resumes the second
        gate.countDown();
        await(() -> Downloader_service.downloadingCount == 0);
        assertEquals("download resumed", ShadowToast.getTextOfLatestToast());
        // two.mp4 is complete, so the second download resumed and finished after the first.
        assertArrayEquals(BODY, Files.readAllBytes(new File(downloadDir(), "two.mp4").toPath()));
    }
}
