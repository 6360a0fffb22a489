/*
 * Drives the status pages of MainActivityWA before any folder is stored. It checks that each tab
 * shows its own fragment class with the permission layout up, and that the folder picker stores
 * its result. The second test clicks the permission button and reads the picker intent that
 * ShadowActivity recorded. It then feeds a cancelled result and then an accepted one back through
 * receiveResult, checking the preferences and layout after each.
 */
package app.status;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.status.fragment.BusinessStatusFragment;
import app.status.fragment.GBStatusFragment;
import app.status.fragment.WhatsAppStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.StorageVolumeBuilder;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatusDocuments.ShadowQuery.class)
public class StatusTabsTest {

    @Test
    public void eachTabShowsItsOwnPageAskingForAFolder() {
        MainActivityWA activity = Robolectric.buildActivity(MainActivityWA.class).setup().get();
        // Expected fragment class per tab index, in pager order.
        Class<?>[] pages = {WhatsAppStatusFragment.class, BusinessStatusFragment.class, GBStatusFragment.class};
        for (int i = 0; i < pages.length; i++) {
            activity.tabLayout.getTabAt(i).select();
            shadowOf(getMainLooper()).idle();
            Fragment page = StatusDocuments.shownPage(activity);
            assertEquals(pages[i], page.getClass());
            // With nothing stored, relpermit is shown and relmain is hidden.
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.relpermit).getVisibility());
            assertEquals(View.GONE, page.getView().findViewById(R.id.relmain).getVisibility());
        }
    }

    @Test
    public void pickedFolderIsStoredAndShown() throws Exception {
        // An empty folder is enough here, since only storage of the URI and the layout switch are
        // checked.
        Uri tree = StatusDocuments.tree(StatusDocuments.folder("picked"));
        MainActivityWA activity = Robolectric.buildActivity(MainActivityWA.class).setup().get();
        Fragment page = StatusDocuments.shownPage(activity);
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        View button = page.getView().findViewById(R.id.btnpermission);
        // Registers a mounted, primary, emulated volume before the button is clicked, so code
        // asking StorageManager for the primary volume finds one.
        shadowOf(activity.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "emulated", Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).build());

        // A cancelled picker leaves the permission layout up and stores nothing.
        button.performClick();
        // Takes the recorded intent off the queue; the second click's intent is read the same way
        // below.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The initial location is the status folder on primary storage, with ":" and "/"
        // percent-encoded as "%3A" and "%2F".
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia%2F"
                        + "com.whatsapp%2FWhatsApp%2FMedia%2F.Statuses",
                picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString());
        // Delivered to the activity with null data, which the page must tolerate.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertNull(prefs.getString("NORMAL_STATUSES_DIRECTORY", null));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.relpermit).getVisibility());

        button.performClick();
        picker = shadowOf(activity).getNextStartedActivityForResult();
        // An accepted result carrying the tree URI as its data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // Stored as the URI's string form under the first tab's key.
        assertEquals(tree.toString(), prefs.getString("NORMAL_STATUSES_DIRECTORY", null));
        assertEquals(View.GONE, page.getView().findViewById(R.id.relpermit).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.relmain).getVisibility());
    }
}
