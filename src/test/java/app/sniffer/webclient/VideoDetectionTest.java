/*
 * Checks how the web client turns the download button green with a pending URL. A site pattern can
 * pick a stream out of the resources a page loads, and a plain video file is taken as it is. A
 * video plugin URL is rewritten to the video's mobile page. The test supplies its own WebView as
 * the page and calls onPageStarted and onLoadResource on the client directly.
 */
package app.sniffer.webclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import app.browser2.BrowserFragment;
import app.browser2.BrowserTestBase;

import org.junit.Test;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class VideoDetectionTest extends BrowserTestBase {
    WebView page;

    @Test
    public void patternMatchAndDirectVideoTurnTheButtonOn() {
        start();
        // the page as a real WebView shows it: javascript: URLs run in it without changing its URL
        page = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                if (!url.startsWith("javascript:")) {
                    super.loadUrl(url);
                }
            }
        };
        // a vimeo page: its pat.json pattern catches the stream the player loads
        String stream = "https://skyfire.vimeocdn.com/1/master.m3u8";
        // Starting a page resets the button to its plain background with no pending URL.
        visit("https://vimeo.com/76979871");
        load("https://i.vimeocdn.com/player.js");
        assertButton(R.drawable.browser_download_btn_bg, "");
        load(stream);
        // sourceType records which route found the URL: volley for a pattern match, normal for a
        // direct file.
        assertButton(R.drawable.browser_download_btn_bg_green, stream);
        assertEquals("volley", BrowserFragment.sourceType);

        // another page: a video file it loads is taken as it is
        String file = "https://cdn.example.org/v/clip.mp4";
        visit("https://example.org/watch/1");
        assertButton(R.drawable.browser_download_btn_bg, "");
        load(file);
        assertButton(R.drawable.browser_download_btn_bg_green, file);
        assertEquals("normal", BrowserFragment.sourceType);

        // a video plugin whose href is percent-encoded gives the video's mobile page
        load("https://www.facebook.com/plugins/video.php?href=https%3A%2F%2Fwww.facebook.com%2Fpage%2Fvideos%2F123%2F&show_text=0");
        // The href is percent-decoded, its host is switched to the mobile one and its trailing
        // slash is dropped.
        assertButton(R.drawable.browser_download_btn_bg_green, "https://m.facebook.com/page/videos/123");
    }

    void visit(String url) {
        page.loadUrl(url);
        BrowserFragment.currentWebView.webClient.onPageStarted(page, url, null);
    }

    void load(String resource) {
        BrowserFragment.currentWebView.webClient.onLoadResource(page, resource);
    }

    static void assertButton(int background, String pendingUrl) {
        // Compares the resource id the button's background was created from, then the URL waiting
        // to be downloaded.
        assertEquals(background, shadowOf(BrowserFragment.downloadBtnLayout.getBackground()).getCreatedFromResId());
        assertEquals(pendingUrl, BrowserFragment.pendingUrl);
    }
}
