/*
 * Declares the SQLite file history.db at version 1 and creates its one table when the file is
 * first opened; each row holds a title, a URL and a time in milliseconds under an auto-increment
 * id.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Browsing history in table HistoryTable, one row per finished page.
 */
public class HistoryDatabase extends SQLiteOpenHelper {

    public HistoryDatabase(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE HistoryTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, timeInMilliSeconds INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
