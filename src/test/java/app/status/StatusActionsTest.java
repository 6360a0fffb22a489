/*
 * Checks what a status can do in the status viewer: preview, play, save and share. The first test
 * gives both tabs one status folder through a stored tree URI and drives each tab's grid. The
 * second builds StatusAdapter by hand over two files in a plain folder. Saved copies land in the
 * downloader's folder and are checked there by content, along with the toast or snackbar and the
 * share intent.
 */
package app.status;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.media.VideoFile;
import app.status.adapter.MediaAdapter;
import app.status.adapter.StatusAdapter;
import app.status.adapter.BusinessStatusAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatusDocuments.ShadowQuery.class)
public class StatusActionsTest {

    /** The downloader's folder, which MainActivityWA sets for saved statuses on SDK 30 and later. */
    private static File downloads() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "All Downloader 2021");
    }

    @Test
    public void pickedStatusesPreviewPlaySaveAndShare() throws Exception {
        File statuses = StatusDocuments.folder("statuses", ".nomedia", "a.jpg", "c.mp4");
        // a.jpg is replaced by a real 64 by 48 JPEG so the preview can decode it into a drawable
        // with a height.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(statuses, "a.jpg"));
        Uri tree = StatusDocuments.tree(statuses);
        // Both keys get the same tree, so each tab lists the same image and video.
        StatusDocuments.store("NORMAL_STATUSES_DIRECTORY", tree);
        StatusDocuments.store("BUSINESS_STATUSES_DIRECTORY", tree);
        MainActivityWA activity = Robolectric.buildActivity(MainActivityWA.class).setup().get();
        File downloads = downloads();
        // The WhatsApp tab and the Business tab each have their own adapter and listeners.
        for (int tab = 0; tab < 2; tab++) {
            activity.tabLayout.getTabAt(tab).select();
            shadowOf(getMainLooper()).idle();
            Fragment page = StatusDocuments.shownPage(activity);
            RecyclerView grid = StatusDocuments.awaitGrid(page);
            View image = grid.findViewHolderForAdapterPosition(0).itemView;
            View video = grid.findViewHolderForAdapterPosition(1).itemView;
            // The two tabs use different adapter types, so the video's URI text is read from
            // whichever one the grid holds.
            String videoUri = grid.getAdapter() instanceof MediaAdapter
                    ? ((MediaAdapter) grid.getAdapter()).items.get(1).text
                    : ((BusinessStatusAdapter) grid.getAdapter()).items.get(1).text;

            image.findViewById(R.id.ivThumbnail).performClick();
            AlertDialog preview = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(preview.isShowing());
            ImageView picture = preview.findViewById(R.id.img);
            // The picture arrives later. This polls up to 500 times at 10 ms each, about 5 s,
            // idling the looper so its result is posted.
            for (int i = 0; i < 500 && picture.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertNotNull(picture.getDrawable());
            assertTrue(picture.getHeight() > 0);

            video.findViewById(R.id.ivThumbnail).performClick();
            AlertDialog player = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(player.isShowing());
            VideoView videoView = player.findViewById(R.id.video_full);
            assertEquals(videoUri, shadowOf(videoView).getVideoURIString());

            // The loop runs twice, so the first tab's copy is deleted first, or the second save
            // could pass on a stale file.
            new File(downloads, "c.mp4").delete();
            video.findViewById(R.id.save).performClick();
            assertEquals("c.mp4", new String(Files.readAllBytes(new File(downloads, "c.mp4").toPath())));
            assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());
            // The saved path is also handed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(downloads, "c.mp4").getAbsolutePath()));

            video.findViewById(R.id.share).performClick();
            // Sharing starts a chooser that wraps an ACTION_SEND, whose stream is the video's own
            // URI.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(Uri.parse(videoUri), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void listedFileIsSavedWithWhereAndShared() throws Exception {
        File folder = StatusDocuments.folder("files", "a.jpg", "b.mp4");
        MainActivityWA activity = Robolectric.buildActivity(MainActivityWA.class).setup().get();
        File downloads = downloads();
        RelativeLayout root = StatusDocuments.shownPage(activity).getView().findViewById(R.id.videos_container);
        // The adapter is made directly with the page's container as root, and each row is created
        // and bound by hand.
        StatusAdapter adapter = new StatusAdapter(activity, Arrays.asList(
                new VideoFile(new File(folder, "a.jpg"), "a.jpg", null),
                new VideoFile(new File(folder, "b.mp4"), "b.mp4", null)), root);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(root, 0);
            adapter.onBindViewHolder(holder, i);
            VideoFile item = adapter.items.get(i);

            holder.itemView.findViewById(R.id.save).performClick();
            // Idling lets the save finish its posted work, so the snackbar is shown.
            shadowOf(getMainLooper()).idle();
            assertEquals(item.name, new String(Files.readAllBytes(new File(downloads, item.name).toPath())));
            TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals("Saved to " + downloads.getAbsolutePath(), snackbar.getText().toString());

            holder.itemView.findViewById(R.id.share).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Uri.fromFile(item.file), share.getParcelableExtra(Intent.EXTRA_STREAM));
            // The type follows isMp4: b.mp4 is shared as video/mp4 and a.jpg as image/jpg.
            assertEquals(item.isMp4 ? "video/mp4" : "image/jpg", share.getType());
        }
    }
}
