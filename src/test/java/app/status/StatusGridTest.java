/*
 * Checks that each status tab lists the files of the folder stored for it, and shows the empty
 * view when that folder has nothing in it. Each test builds folders, registers their tree URIs and
 * stores them under the per-tab preference keys before launching MainActivityWA. It then selects a
 * tab, idles so the pager attaches the page, and waits in awaitGrid for that page's background
 * load. The grid is inspected through its adapter's items and laid-out view holders.
 */
package app.status;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.status.adapter.MediaAdapter;
import app.status.adapter.BusinessStatusAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

/**
 * Without ShadowQuery, resolver queries don't reach StatusDocuments and every page loads nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatusDocuments.ShadowQuery.class)
public class StatusGridTest {

    @Test
    public void eachTabShowsItsFolderWithoutTheMarker() throws Exception {
        Uri whatsApp = StatusDocuments.tree(StatusDocuments.folder("wa", "a.jpg", "b.jpg", "c.mp4"));
        Uri business = StatusDocuments.tree(StatusDocuments.folder("biz", "d.mp4", "e.mp4", "f.jpg"));
        Uri gb = StatusDocuments.tree(StatusDocuments.folder("gb", ".nomedia", "g.jpg", "h.mp4"));
        // Written before the activity exists, so each page finds its folder on its first load.
        StatusDocuments.store("NORMAL_STATUSES_DIRECTORY", whatsApp);
        StatusDocuments.store("BUSINESS_STATUSES_DIRECTORY", business);
        StatusDocuments.store("GB_STATUSES_DIRECTORY", gb);
        MainActivityWA activity = Robolectric.buildActivity(MainActivityWA.class).setup().get();
        // Expected names in provider order. The third tab omits ".nomedia", the marker the test
        // name refers to.
        String[][] shown = {{"a.jpg", "b.jpg", "c.mp4"}, {"d.mp4", "e.mp4", "f.jpg"}, {"g.jpg", "h.mp4"}};
        for (int tab = 0; tab < shown.length; tab++) {
            activity.tabLayout.getTabAt(tab).select();
            shadowOf(getMainLooper()).idle();
            Fragment page = StatusDocuments.shownPage(activity);
            RecyclerView grid = StatusDocuments.awaitGrid(page);
            assertEquals(View.GONE, page.getView().findViewById(R.id.emptyView).getVisibility());
            assertEquals(shown[tab].length, grid.getAdapter().getItemCount());
            for (int i = 0; i < shown[tab].length; i++) {
                // The grid may hold either adapter type, and both expose items whose text is the
                // document URI.
                String text = grid.getAdapter() instanceof MediaAdapter
                        ? ((MediaAdapter) grid.getAdapter()).items.get(i).text
                        : ((BusinessStatusAdapter) grid.getAdapter()).items.get(i).text;
                // getLastPathSegment gives the decoded document id, an absolute path such as
                // ".../cache/wa/a.jpg". Stripping everything up to the last slash leaves "a.jpg".
                assertEquals(shown[tab][i], Uri.parse(text).getLastPathSegment().replaceAll(".*/", ""));
                View typeIcon = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.typeIcon);
                // The type icon is visible only for ".mp4" items, for example "c.mp4" yes and
                // "a.jpg" no.
                assertEquals(shown[tab][i].endsWith(".mp4") ? View.VISIBLE : View.GONE, typeIcon.getVisibility());
            }
        }
    }

    @Test
    public void pickingTheFolderAgainShowsEachStatusOnce() throws Exception {
        Uri tree = StatusDocuments.tree(StatusDocuments.folder("again", "a.jpg", "b.jpg", "c.mp4"));
        StatusDocuments.store("NORMAL_STATUSES_DIRECTORY", tree);
        // The same tree under both keys, so both tabs start out showing the same three files.
        StatusDocuments.store("BUSINESS_STATUSES_DIRECTORY", tree);
        MainActivityWA activity = Robolectric.buildActivity(MainActivityWA.class).setup().get();
        // Request codes passed to the page at the same tab index.
        int[] pickCodes = {1002, 1003};
        for (int tab = 0; tab < pickCodes.length; tab++) {
            activity.tabLayout.getTabAt(tab).select();
            shadowOf(getMainLooper()).idle();
            Fragment page = StatusDocuments.shownPage(activity);
            RecyclerView grid = StatusDocuments.awaitGrid(page);
            // Keeps the current adapter so the loop below can tell when a reload has replaced it.
            RecyclerView.Adapter<?> shownBefore = grid.getAdapter();
            page.onActivityResult(pickCodes[tab], Activity.RESULT_OK, new Intent().setData(tree));
            // Polls for up to about 5 s, sleeping 10 ms each time, until the page sets a new
            // adapter.
            for (int i = 0; i < 500 && grid.getAdapter() == shownBefore; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            // The new adapter holds 3 items, not 6, and the old one didn't grow either. So
            // re-picking the folder neither duplicates nor appends.
            assertEquals(3, grid.getAdapter().getItemCount());
            assertEquals(3, shownBefore.getItemCount());
        }
    }

    @Test
    public void emptyFolderShowsTheEmptyView() throws Exception {
        // Only the first tab is stored; it is the page shown at launch, so no tab is selected.
        StatusDocuments.store("NORMAL_STATUSES_DIRECTORY", StatusDocuments.tree(StatusDocuments.folder("empty")));
        MainActivityWA activity = Robolectric.buildActivity(MainActivityWA.class).setup().get();
        Fragment page = StatusDocuments.shownPage(activity);
        RecyclerView grid = StatusDocuments.awaitGrid(page);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.emptyView).getVisibility());
        // When the folder is empty, no adapter is ever set on the grid.
        assertNull(grid.getAdapter());
    }
}
