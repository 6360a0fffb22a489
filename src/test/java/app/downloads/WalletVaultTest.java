/*
 * Exercises WalletActivity, the PIN-locked vault. It covers first-run PIN and name setup with its
 * checks, unlocking later with the stored PIN, and getting the PIN back by name. It also covers
 * files kept in the hidden folder under the storage root. A completed download is moved in from
 * the downloads list, then listed, played, renamed and deleted through the vault row's popup menu.
 * A content provider registered under the media authority lets the move remove the file's media
 * entry.
 */
package app.downloads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;

import app.browser2.CompletedDownloadsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

/** Issue 6, job 4: the PIN-locked vault and the files moved into it. */
public class WalletVaultTest extends DownloadsTestBase {

    /** The device's media index, which a moved file leaves. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Registered under the media authority in the move test. delete reports one row removed,
         * query and insert return null, and update changes nothing.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 1; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    static WalletActivity vault(Intent intent) {
        // Builds and resumes a vault activity. A null intent gives a plain launch, while the move
        // test passes the intent the downloads list started.
        return Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
    }

    static void next(WalletActivity vault, String pin, String name) {
        vault.pinInput.setText(pin);
        vault.emailInput.setText(name);
        vault.nextButton.performClick();
    }

    @Test
    public void pinRulesAndForgottenPin() {
        WalletActivity first = vault(null);
        assertEquals("Select Your PIN", first.pinText.getText().toString());
        // With no name stored, an empty name reveals nothing
        first.forgotText.performClick();
        // The forgot dialog's confirm button is pressed with its name field left empty.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_button).performClick();
        assertEquals("Incorrect Name", ShadowToast.getTextOfLatestToast());
        // Each bad entry leaves the PIN screen up: an empty name is refused, then a PIN that is
        // not five digits. 12345 with a name hides pinLayout.
        next(first, "12345", "");
        assertEquals("Required all fields", ShadowToast.getTextOfLatestToast());
        next(first, "1234", "Ann");
        assertEquals("PIN should be 5 digits", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, first.pinLayout.getVisibility());
        next(first, "12345", "Ann");
        assertEquals(View.GONE, first.pinLayout.getVisibility());

        // A second activity finds the PIN set by the first, so the name field is hidden, and a
        // wrong PIN shows the forgot link.
        WalletActivity later = vault(null);
        assertEquals(View.GONE, later.emailLayout.getVisibility());
        next(later, "54321", "");
        assertEquals("Invalid PIN", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, later.forgotText.getVisibility());
        assertEquals(View.VISIBLE, later.pinLayout.getVisibility());

        // The dialog needs the stored name: Bob is refused, while Ann makes the dialog show the
        // stored PIN.
        later.forgotText.performClick();
        AlertDialog forgot = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = forgot.findViewById(R.id.rename_file_text);
        TextView shown = forgot.findViewById(R.id.PINText2);
        name.setText("Bob");
        forgot.findViewById(R.id.rename_button).performClick();
        assertEquals("Incorrect Name", ShadowToast.getTextOfLatestToast());
        name.setText("Ann");
        forgot.findViewById(R.id.rename_button).performClick();
        assertEquals("PIN: 12345", shown.getText().toString());

        next(later, "12345", "");
        assertEquals(View.GONE, later.pinLayout.getVisibility());
    }

    @Test
    public void anAudioFileOpensInAPlayerByItsFileUri() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), ".All Downloader/song.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), new byte[1]);
        WalletActivity vault = vault(null);
        layout(vault.recyclerView);
        vault.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playbtn).performClick();
        // An audio file is handed to another activity as a file URI, whereas the video below opens
        // in a dialog.
        assertEquals(Uri.fromFile(song), shadowOf(vault).getNextStartedActivity().getData());
    }

    /** Picks an item of the vault row's menu. */
    static void menu(RecyclerView list, int itemIndex) {
        // Always uses row 0. Its menu button shows a popup whose content is a ListView, the chosen
        // item is clicked, and the looper is idled so posted work finishes.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.MenuBTN).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        items.performItemClick(null, itemIndex, 0);
        idle();
    }

    @Test
    public void aFileMovedInIsListedOpenedRenamedAndDeleted() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File source = CompletedDownloadsTest.put("clip.mp4", "1000");
        start().findViewById(R.id.downloaded).performClick();
        idle();
        RecyclerView completed = CompletedDownloadsFragment.instance.recyclerView;
        layout(completed);
        // Picks the vault action on the completed row. The activity that action starts is then
        // built from its recorded intent.
        CompletedDownloadsTest.menu(completed, 0, R.id.completed_item_vault);
        WalletActivity vault = vault(shadowOf(activity).getNextStartedActivity());

        // The file is moved, not copied: it appears in the hidden vault folder, leaves its
        // download location and drops out of the completed list.
        File moved = new File(Environment.getExternalStorageDirectory(), ".All Downloader/clip.mp4");
        assertTrue(moved.exists());
        assertFalse(source.exists());
        assertEquals(0, completed.getAdapter().getItemCount());
        RecyclerView list = vault.recyclerView;
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("clip.mp4", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvFileName));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.playbtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Item 0 of the row menu renames, and an empty name is refused with an error on the field.
        menu(list, 0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText newName = rename.findViewById(R.id.rename_file_text);
        newName.setText("");
        rename.findViewById(R.id.rename_button).performClick();
        assertEquals("enter valid name", newName.getError().toString());
        newName.setText("renamed.mp4");
        rename.findViewById(R.id.rename_button).performClick();
        File renamed = new File(moved.getParent(), "renamed.mp4");
        assertTrue(renamed.exists());
        // The list is fetched again and laid out so that row 0 shows the new name.
        list = vault.recyclerView;
        layout(list);
        assertEquals("renamed.mp4", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tvFileName));

        // Item 1 of the row menu deletes. The confirm dialog's delete button removes the file and
        // empties the list.
        menu(list, 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_button).performClick();
        assertFalse(renamed.exists());
        assertEquals(0, vault.recyclerView.getAdapter().getItemCount());
    }
}
