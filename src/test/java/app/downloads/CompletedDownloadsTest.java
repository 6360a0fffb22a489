/*
 * Tests the downloaded tab over real files in the download folder. It covers the video and music
 * lists with durations taken from media metadata, opening an item, case-insensitive search,
 * selection mode with select-all and delete, and the delete item of each row's menu. put() writes
 * files and registers their durations before openTab() opens the screen. openTab() keeps
 * CompletedDownloadsFragment.instance in a field for the later steps.
 */
package app.downloads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.browser2.CompletedDownloadsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/** Issue 6, job 3: the downloaded tab's lists, search, selection delete and item menu. */
public class CompletedDownloadsTest extends DownloadsTestBase {
    CompletedDownloadsFragment fragment;

    /** A finished download; durationMs null gives a file without readable metadata. */
    public static File put(String name, String durationMs) throws IOException {
        File file = new File(downloadDir(), name);
        file.getParentFile().mkdirs();
        // The content is just the file's name, enough for a file to exist; durations come only
        // from the registered metadata.
        Files.write(file.toPath(), name.getBytes());
        if (durationMs != null) {
            // The duration is keyed by the file's Uri data source, so a retriever opened on that
            // file Uri reads it back.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        }
        return file;
    }

    RecyclerView openTab() {
        start().findViewById(R.id.downloaded).performClick();
        idle();
        // The static instance is read after idling, once the tab click has created the fragment.
        fragment = CompletedDownloadsFragment.instance;
        return rows();
    }

    RecyclerView rows() {
        // The list is laid out again after each change so that its view holders match the current
        // adapter data.
        layout(fragment.recyclerView);
        return fragment.recyclerView;
    }

    static View row(RecyclerView list, int position) {
        // Unlike the base class row(), this does no layout, so callers go through openTab() or
        // rows() first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.completed_item_name);
    }

    /** Picks an item of a row's menu. */
    static void menu(RecyclerView list, int position, int itemId) {
        row(list, position).findViewById(R.id.completed_item_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The row's menu button opens a PopupMenu; the item is picked by calling its click
        // listener with the menu item, and idle() runs the posted work.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    @Test
    public void tabsListFilesWithDurationsPlayAndSearch() throws Exception {
        put("b clip.mp4", "61000");
        put("a clip.mp4", "5000");
        put("song.mp3", "3723000");
        put("broken.mp4", null);
        RecyclerView list = openTab();
        // Only two of the three .mp4 files are listed, because broken.mp4, which has no duration
        // metadata, is left out; song.mp3 appears only in the music list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("b clip.mp4", name(list, 0));
        // 61000 ms is 61 s, shown as 00:01:01.
        assertEquals("00:01:01", text(row(list, 0), R.id.completed_item_duration));

        row(list, 1).performClick();
        // Tapping a row opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        fragment.loadMusicButton.performClick();
        list = rows();
        assertEquals(1, list.getAdapter().getItemCount());
        // 3723000 ms is 1 h 2 min 3 s, shown as 01:02:03.
        assertEquals("01:02:03", text(row(list, 0), R.id.completed_item_duration));

        fragment.loadVideoButton.performClick();
        // The query A CL matches a clip.mp4 but not b clip.mp4, so matching ignores case.
        fragment.searchView.setQuery("A CL", false);
        list = rows();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a clip.mp4", name(list, 0));
    }

    @Test
    public void selectAllAndDeleteRemovesTheFiles() throws Exception {
        File one = put("one.mp4", "1000");
        File two = put("two.mp4", "1000");
        RecyclerView list = openTab();
        row(list, 0).performLongClick();
        assertTrue(CompletedDownloadsFragment.actionModeActive);
        row(rows(), 1).performClick();
        // After the long click and one tap, the title counts one selection; select-all then counts
        // both files.
        assertEquals("1 Selected", fragment.actionMode.getTitle().toString());
        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.nav_action_completed_download_select_all));
        assertEquals("2 Selected", fragment.actionMode.getTitle().toString());

        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.nav_action_completed_download_delete));
        // Deletion happens only through the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The files are gone from disk, the list is empty, selection mode has ended and the empty
        // view shows.
        assertFalse(one.exists() || two.exists());
        assertEquals(0, rows().getAdapter().getItemCount());
        assertFalse(CompletedDownloadsFragment.actionModeActive);
        assertEquals(View.VISIBLE, fragment.emptyViewContainer.getVisibility());
    }

    @Test
    public void selectAllUnderASearchTakesOnlyTheShownFiles() throws Exception {
        File one = put("one.mp4", "1000");
        File two = put("two.mp4", "1000");
        openTab();
        fragment.searchView.setQuery("one", false);
        row(rows(), 0).performLongClick();
        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.nav_action_completed_download_select_all));
        // Select-all takes only the one file the search leaves shown, so the delete removes
        // one.mp4 and keeps two.mp4.
        assertEquals("1 Selected", fragment.actionMode.getTitle().toString());
        fragment.onActionItemClicked(fragment.actionMode, new RoboMenuItem(R.id.nav_action_completed_download_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(one.exists());
        assertTrue(two.exists());
    }

    @Test
    public void itemMenuDeletesOneFile() throws Exception {
        File keep = put("keep.mp4", "1000");
        File gone = put("gone.mp4", "1000");
        RecyclerView list = openTab();
        menu(list, 1, R.id.completed_item_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's positive button is coloured red from resources.
        assertEquals(activity.getColor(R.color.red), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the chosen file is deleted, and the list is read again with the other file left.
        assertFalse(gone.exists());
        assertTrue(keep.exists());
        list = rows();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("keep.mp4", name(list, 0));
    }
}
