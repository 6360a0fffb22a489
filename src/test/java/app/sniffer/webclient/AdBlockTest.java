/*
 * Checks the browser's ad-block switch. While it is off, the web client lets every request
 * through. Turning it on through the options menu makes requests to a listed host come back empty,
 * while other pages still load.
 */
package app.sniffer.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Window;
import android.webkit.WebResourceResponse;

import app.browser2.BrowserFragment;
import app.browser2.BrowserTestBase;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class AdBlockTest extends BrowserTestBase {

    @Test
    public void adBlockRefusesListedHostAndLetsOthersThrough() throws Exception {
        // AsyncTask work runs at once on the calling thread, so whatever start sets off is done
        // before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start();
        BrowserWebView view = BrowserFragment.currentWebView;
        String ad = "https://ad.doubleclick.net/pixel.gif", page = "https://example.org/";
        RoboMenuItem adBlock = new RoboMenuItem(R.id.nav_browser_ad_block);
        adBlock.setCheckable(true);

        assertNull(view.webClient.shouldInterceptRequest(view, ad));
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, adBlock);
        WebResourceResponse blocked = view.webClient.shouldInterceptRequest(view, ad);
        // The first read returns -1, showing the blocked response has an empty body.
        assertEquals(-1, blocked.getData().read());
        assertNull(view.webClient.shouldInterceptRequest(view, page));

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, adBlock);
        assertNull(view.webClient.shouldInterceptRequest(view, ad));
    }
}
