/*
 * Checks that a URL on the clipboard when the app starts is offered in a dialog, and that pressing
 * Ok loads it in the current web view.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BrowserClipboardTest extends BrowserTestBase {

    @Test
    public void copiedUrlIsOfferedAndOkOpensIt() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before start() so that it is already there when the fragment starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "http://127.0.0.1/copied"));
        start();
        // Idling two seconds of looper time lets delayed main-thread work run; without it the
        // dialog looked up next may not be shown yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("http://127.0.0.1/copied", ((TextView) dialog.findViewById(R.id.copiedURL)).getText().toString());
        dialog.findViewById(R.id.Ok).performClick();
        assertEquals("http://127.0.0.1/copied", BrowserFragment.currentWebView.getUrl());
    }
}
