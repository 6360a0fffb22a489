/*
 * Checks how typed text becomes a load. Blank input is refused with a toast, words become a search
 * URL, and a bare host gets a scheme. It also checks that the stop/refresh button does no reload
 * while the progress bar is showing, and reloads once progress reaches 100.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BrowserSearchTest extends BrowserTestBase {

    @Test
    public void goLoadsUrlsSearchesWordsAndRefusesEmptyBox() {
        BrowserFragment fragment = start();
        EditText searchBox = fragment.homePageLayout.findViewById(R.id.et_home_page_seach);

        // Two spaces count as an empty box.
        searchBox.setText("  ");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("please put the  URL first", ShadowToast.getTextOfLatestToast());

        searchBox.setText("cute cats");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_GO);
        // The space between the words is encoded as %20, not +.
        assertEquals("https://www.google.com/search?q=cute%20cats", BrowserFragment.currentWebView.getUrl());

        fragment.urlEditText.setText("example.com/page");
        fragment.urlEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/page", BrowserFragment.currentWebView.getUrl());
        assertEquals(View.VISIBLE, fragment.pageProgress.getVisibility());
        fragment.stopRefreshButton.performClick();
        // The bar is still visible, so this click must not count as a reload.
        assertEquals(0, shadowOf(BrowserFragment.currentWebView).getReloadInvocations());

        // Reporting 100 percent hides the bar, after which the same button reloads, counted once.
        shadowOf(BrowserFragment.currentWebView).getWebChromeClient().onProgressChanged(BrowserFragment.currentWebView, 100);
        assertEquals(View.GONE, fragment.pageProgress.getVisibility());
        fragment.stopRefreshButton.performClick();
        assertEquals(1, shadowOf(BrowserFragment.currentWebView).getReloadInvocations());
    }
}
