/*
 * Checks the home-page shortcut grid: built-in sites come first, then shortcuts saved in
 * PreferenceStore, then an Add tile. Tapping a tile loads its URL in the current web view, except
 * one tile that starts MainActivityWA instead of loading a page.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import app.browser.AppConstants;
import app.browser.SiteAdapter;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

public class BrowserHomeGridTest extends BrowserTestBase {

    @Test
    public void shortcutsOpenTheirSitesAndWaOpensStatusScreen() {
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        // The three lists are parallel, so index 0 of titles, bitmaps and URLs forms one saved
        // shortcut; they must be stored before start() so the grid is built with them.
        store.putList(AppConstants.titleKey, new ArrayList<>(Arrays.asList("Mine")));
        store.putList(AppConstants.bitmapKey, new ArrayList<>(Arrays.asList("AAAA")));
        store.putList(AppConstants.urlListKey, new ArrayList<>(Arrays.asList("http://127.0.0.1/mine")));
        start();

        RecyclerView grid = BrowserFragment.homeTabsRecycler;
        SiteAdapter adapter = (SiteAdapter) grid.getAdapter();
        assertEquals(Arrays.asList("Facebook", "Instagram", "Twitter", "Whatsapp", "TikTok", "Likee",
                "Vimeo", "Dailymotion", "Google", "Mine", "Add"), adapter.names);

        // Positions are found by name, so the taps still hit the right tile if the built-in order
        // changes.
        tapRow(grid, adapter.names.indexOf("Mine"));
        assertEquals("http://127.0.0.1/mine", BrowserFragment.currentWebView.getUrl());
        tapRow(grid, adapter.names.indexOf("Google"));
        // The built-in search tile loads its fixed home URL.
        assertEquals("https://www.google.com/", BrowserFragment.currentWebView.getUrl());

        tapRow(grid, adapter.names.indexOf("Whatsapp"));
        // This tile starts an activity rather than loading a page, so its intent is read from the
        // shadow activity.
        assertEquals(MainActivityWA.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
