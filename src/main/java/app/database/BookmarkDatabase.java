/*
 * SQLite helper for the bookmarks file at schema version 1: onCreate makes the bookmark table on
 * first open, and onUpgrade does nothing, so raising the version keeps the old table as it is.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Bookmarks in table "bookmark": title, url and the time added in milliseconds, stored as text.
 */
public class BookmarkDatabase extends SQLiteOpenHelper {
    /**
     * Callers fill this from openDatabase() and close it themselves, as BookmarkDialog does.
     */
    public SQLiteDatabase database;

    public static class BookmarkColumns {
        public static final String tableName = "bookmark";
    }

    public BookmarkDatabase(Context context) {
        super(context, "bookmarks.db", null, 1);
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows with each insert, and it is _id rather than the text time column that
        // BookmarkDialog orders by.
        db.execSQL("CREATE TABLE " + BookmarkColumns.tableName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
