/*
 * Checks the add-bookmark dialog end to end. The dialog is prefilled with the loaded page's link
 * and refuses a blank title. After a title is given, the entry shows in the bookmark list, and
 * picking it loads the saved link again.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BrowserBookmarksTest extends BrowserTestBase {

    @Test
    public void addNeedsBothFieldsThenListedAndOpened() {
        BrowserFragment fragment = start();
        fragment.loadUrlInBrowser("http://127.0.0.1/saved");
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.nav_Addbookmark));
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://127.0.0.1/saved", ((EditText) add.findViewById(R.id.link)).getText().toString());
        ((EditText) add.findViewById(R.id.title)).setText(" ");
        add.findViewById(R.id.Add).performClick();
        assertEquals("Both Fields are required", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.title)).setText("Saved");
        add.findViewById(R.id.Add).performClick();
        assertEquals("Added TO Bookmarks", ShadowToast.getTextOfLatestToast());

        // Going home first moves the web view to about:blank, so the later URL check proves that
        // the bookmark click did the load.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.nav_browser_Home_page));
        assertEquals("about:blank", BrowserFragment.currentWebView.getUrl());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.nav_bookmark));
        assertEquals(Arrays.asList("Saved"), Arrays.asList(shadowOf(fragment.bookmarkDialog.dialog).getItems()));
        // Index 0 is the only entry, the one just added.
        shadowOf(fragment.bookmarkDialog.dialog).clickOnItem(0);
        assertEquals("http://127.0.0.1/saved", BrowserFragment.currentWebView.getUrl());
    }
}
