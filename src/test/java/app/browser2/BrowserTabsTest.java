/*
 * Exercises tab handling through the menu and ChooseTabsFragment: adding a tab, switching back by
 * tapping a row, closing all but the current tab, and closing all. MainActivity.tabs and
 * activeTabIndex are static; they are the state checked after each step, and BrowserTestBase
 * resets them before each test. A second test opens a tab whose web view has no URL yet and sends
 * it to the home page.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.sniffer.webclient.BrowserWebView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BrowserTabsTest extends BrowserTestBase {

    public ChooseTabsFragment openChooser() {
        // The chooser is opened from whichever browser fragment is current, and idle() lets the
        // fragment transaction commit before the container is read.
        browser().onOptionsItemSelected(new RoboMenuItem(R.id.nav_switch_tab));
        idle();
        return (ChooseTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void newTabChooserAndClosing() {
        BrowserFragment fragment = start();
        fragment.loadUrlInBrowser("http://127.0.0.1/one");
        BrowserWebView first = BrowserFragment.currentWebView;
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.nav_browser_add_new_tab));
        // The new tab is appended and made active, index 1 of two.
        assertEquals(2, MainActivity.tabs.size());
        assertEquals(1, MainActivity.activeTabIndex);

        tapRow(openChooser().recyclerView, 0);
        assertEquals(0, MainActivity.activeTabIndex);
        // Choosing row 0 brings back the same web view object, puts its URL in the address bar and
        // hides the home page.
        assertSame(first, BrowserFragment.currentWebView);
        assertEquals("http://127.0.0.1/one", browser().urlEditText.getText().toString());
        assertFalse(browser().homePageLayout.isShown());

        openChooser().onOptionsItemSelected(new RoboMenuItem(R.id.nav_choose_tabs_add_close_all_except_current));
        // browser() is called only to idle until the chooser has handed back to the browser before
        // the static tab list is read.
        browser();
        assertEquals(1, MainActivity.tabs.size());
        // Close-all-except-current keeps the first tab, which was active when the chooser opened.
        assertSame(first, MainActivity.tabs.get(0));

        openChooser().onOptionsItemSelected(new RoboMenuItem(R.id.nav_choose_tabs_add_close_all));
        browser();
        assertEquals(1, MainActivity.tabs.size());
        // Close-all still leaves one tab, but a freshly made one rather than the old web view.
        assertNotSame(first, MainActivity.tabs.get(0));
    }

    @Test
    public void tabWithNoLoadYetOpensAndGoesHome() {
        BrowserFragment fragment = start();
        // a tab whose web view has not committed a load yet has no URL
        MainActivity.tabs.add(fragment.createBrowserTab());
        // Row 1 is the tab added straight to the list above.
        tapRow(openChooser().recyclerView, 1);
        assertSame(MainActivity.tabs.get(1), BrowserFragment.currentWebView);

        browser().onOptionsItemSelected(new RoboMenuItem(R.id.nav_browser_Home_page));
        // The home page must show even though this tab never had a URL.
        assertTrue(browser().homePageLayout.isShown());
    }
}
