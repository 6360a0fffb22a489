/*
 * Checks two browser menu actions. The desktop-version item toggles the web view's user agent on
 * and off, and forward with no forward history only shows a toast.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BrowserMenuTest extends BrowserTestBase {
    /**
     * The exact user agent string that the desktop item must set.
     */
    static final String DESKTOP = "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1";

    @Test
    public void desktopModeSetsUserAgentAndForwardWithoutHistoryTells() {
        BrowserFragment fragment = start();
        fragment.loadUrlInBrowser("http://127.0.0.1/page");
        RoboMenuItem desktop = new RoboMenuItem(R.id.nav_browser_desktop_version);

        fragment.onOptionsItemSelected(desktop);
        assertEquals(DESKTOP, BrowserFragment.currentWebView.getSettings().getUserAgentString());
        // Selecting the same item a second time turns desktop mode off, so the user agent differs
        // again.
        fragment.onOptionsItemSelected(desktop);
        assertNotEquals(DESKTOP, BrowserFragment.currentWebView.getSettings().getUserAgentString());

        // Only one page has been loaded, so there is nothing to go forward to.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.nav_browser_forward));
        assertEquals("Already on last page", ShadowToast.getTextOfLatestToast());
    }
}
