/*
 * Tests MainActivity's bottom tabs, its back handling, and intents that open URLs in browser tabs.
 * MainActivity.tabs, activeTabIndex and AdManager.instance are static and outlive one activity.
 * freshProcess resets them before each test, and repeated start calls in one test share them,
 * which is how tabs pile up. shown idles the main looper before reading fragment_container, so
 * pending fragment transactions are committed first.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.browser2.BrowserFragment;
import app.browser2.CompletedDownloadsFragment;
import app.browser2.DownloadProgressFragment;
import app.sniffer.webclient.BrowserWebView;
import app.util.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Fragments.SettingsFragment;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    public MainActivity activity;

    @Before
    public void freshProcess() {
        // Statics carry over from earlier tests in the same JVM, so they are cleared to mimic a
        // new process.
        MainActivity.tabs = null;
        MainActivity.activeTabIndex = 0;
        AdManager.instance = null;
    }

    public MainActivity start(Intent intent) {
        // Each call builds a new activity and replaces the field. Helpers below act on the latest
        // one.
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static int icon(ImageView view) {
        // The drawable resource the ImageView's current image was loaded from, which is how
        // selected and plain icons are told apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    public void assertIcons(int home, int progress, int downloaded, int settings) {
        assertEquals(home, icon(activity.homeIcon));
        assertEquals(progress, icon(activity.progressIcon));
        assertEquals(downloaded, icon(activity.downloadedIcon));
        assertEquals(settings, icon(activity.settingsIcon));
    }

    @Test
    public void tabsPutTheirFragmentsAndBackReturnsToBrowser() {
        start(null);
        assertTrue(shown() instanceof BrowserFragment);

        activity.progressTab.performClick();
        assertTrue(shown() instanceof DownloadProgressFragment);
        // Only the current tab's icon uses its "_select" drawable.
        assertIcons(R.drawable.browser_icon, R.drawable.progress_icon_select, R.drawable.downloaded_icon, R.drawable.settings_icon);

        activity.downloadedTab.performClick();
        assertTrue(shown() instanceof CompletedDownloadsFragment);
        assertIcons(R.drawable.browser_icon, R.drawable.progress_icon, R.drawable.downloaded_icon_select, R.drawable.settings_icon);

        activity.settingsTab.performClick();
        assertTrue(shown() instanceof SettingsFragment);
        // The settings screen leaves all four icons plain, home included.
        assertIcons(R.drawable.browser_icon, R.drawable.progress_icon, R.drawable.downloaded_icon, R.drawable.settings_icon);

        // Back from settings returns to the browser and selects the home icon again.
        activity.onBackPressed();
        assertTrue(shown() instanceof BrowserFragment);
        assertIcons(R.drawable.browser_icon_select, R.drawable.progress_icon, R.drawable.downloaded_icon, R.drawable.settings_icon);

        // Home from another tab also puts the browser back.
        activity.progressTab.performClick();
        shown();
        activity.homeTab.performClick();
        assertTrue(shown() instanceof BrowserFragment);
    }

    @Test
    public void backToTheBlankFirstEntryShowsTheHomePage() {
        start(null);
        BrowserFragment browser = (BrowserFragment) shown();
        // as in a real web view, going back finishes after the call returns
        BrowserFragment.currentWebView = new BrowserWebView(activity, browser) {
            @Override
            public void goBack() {
                // Posting the real goBack means the history only moves after onBackPressed
                // returns; the idle in shown() runs it.
                new Handler(Looper.getMainLooper()).post(super::goBack);
            }
        };
        // History becomes [about:blank, page], so one step back lands on the blank first entry.
        shadowOf(BrowserFragment.currentWebView).pushEntryToHistory("about:blank");
        browser.loadUrlInBrowser("http://127.0.0.1/page");
        shadowOf(BrowserFragment.currentWebView).pushEntryToHistory("http://127.0.0.1/page");

        activity.onBackPressed();
        shown();
        // Reaching the blank entry brings the home page layout back.
        assertTrue(browser.homePageLayout.isShown());
        assertEquals("about:blank", BrowserFragment.currentWebView.getUrl());
    }

    @Test
    public void viewIntentAndAddNewTabOpenTheUrlInANewTab() {
        start(null);
        assertEquals(1, MainActivity.tabs.size());

        // A second start adds a tab because the static list survives, giving 2.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/watch?v=1")));
        assertEquals(2, MainActivity.tabs.size());
        assertEquals("http://127.0.0.1/watch?v=1", BrowserFragment.currentWebView.getUrl());
        assertFalse(((BrowserFragment) shown()).homePageLayout.isShown());

        start(new Intent().putExtra("addNewTab", true).putExtra("url", "http://127.0.0.1/other"));
        assertEquals(3, MainActivity.tabs.size());
        // Index 2 is the third tab, counting from 0, so the newly added tab is the active one.
        assertEquals(2, MainActivity.activeTabIndex);
        assertEquals("http://127.0.0.1/other", BrowserFragment.currentWebView.getUrl());
        assertFalse(((BrowserFragment) shown()).homePageLayout.isShown());

        // Leaving for the downloads tab and coming back must keep the tab's URL in the address bar
        // and keep the home page hidden.
        activity.downloadedTab.performClick();
        shown();
        activity.homeTab.performClick();
        assertEquals("http://127.0.0.1/other", ((BrowserFragment) shown()).urlEditText.getText().toString());
        assertFalse(((BrowserFragment) shown()).homePageLayout.isShown());
    }
}
