/*
 * Reads every bookmark once in the constructor into two parallel lists, titles for the dialog
 * items and urls for loading, then closes the cursor and database before the dialog is built. The
 * list is fixed at construction, so bookmarks added later appear only in a new BookmarkDialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import app.browser2.BrowserFragment;
import app.database.BookmarkDatabase;

import java.util.ArrayList;

/**
 * Lists the saved bookmarks, newest first; choosing one loads it in the browser.
 */
public class BookmarkDialog implements DialogInterface.OnClickListener {
    public final BrowserFragment fragment;
    public final AlertDialog dialog;
    public final ArrayList<String> urls = new ArrayList<>();

    public BookmarkDialog(Activity activity, BrowserFragment fragment) {
        this.fragment = fragment;
        ArrayList<String> titles = new ArrayList<>();
        BookmarkDatabase bookmarkDatabase = new BookmarkDatabase(activity);
        bookmarkDatabase.database = bookmarkDatabase.openDatabase();
        // Asking for title then url fixes the column indexes 0 and 1 read in the loop.
        Cursor cursor = bookmarkDatabase.database.query(BookmarkDatabase.BookmarkColumns.tableName,
                new String[]{"title", "url"}, null, null, null, null, "_id DESC");
        // Both lists grow in the same step, so dialog index which in onClick names the same row;
        // an empty table gives a dialog with no items.
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
            urls.add(cursor.getString(1));
        }
        cursor.close();
        bookmarkDatabase.database.close();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("Bookmarks")
                .setItems(titles.toArray(new String[0]), this)
                .create();
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which comes from the item list built from titles, so it is always a valid index into
        // urls.
        fragment.loadUrlInBrowser(urls.get(which));
    }
}
