/*
 * Shows browsing history read from the HistoryTable database table as a list grouped under date
 * headers, and lets the user delete rows. onCreate loads every row into historyItems, which is
 * passed to HistoryAdapter. The options menu deletes today's rows or all rows, and a long press or
 * the menu starts an action mode whose Delete and Select All items act on the static selectedItems
 * list. Each delete removes rows from the table and the matching entries from historyItems, then
 * notifies the adapter so the list and the empty view follow. Back and up both open MainActivity
 * and close this screen.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.adapter.HistoryAdapter;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.database.HistoryDatabase;
import app.media.MediaInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * Acts as its own ActionMode callback and long-click listener, so startSelectionMode can pass this
 * to startActionMode.
 */
public class HistActivity extends AppCompatActivity implements ActionMode.Callback, View.OnLongClickListener {
    public HistoryAdapter adapter;
    /**
     * Holds header and row entries in display order and is passed to the adapter; each change to
     * it here is followed by a notifyDataSetChanged call.
     */
    public ArrayList<MediaInfo> historyItems;
    public RelativeLayout emptyViewContainer;
    public RecyclerView historyList;
    /**
     * Static, like selectionMode and selectedCount, so the selection is shared by every instance
     * and can be read without a reference to this activity; onDestroyActionMode empties all three.
     */
    public static ArrayList<MediaInfo> selectedItems = new ArrayList<>();
    public ActionMode actionMode;
    public static boolean selectionMode;
    public static int selectedCount = 0;

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            // Deletes each selected entry from the table by its historyId and from historyItems,
            // then ends the action mode, which clears the selection through onDestroyActionMode.
            case R.id.nav_action_completed_download_delete: {
                String historyCleared;
                if (!selectedItems.isEmpty()) {
                    Iterator<MediaInfo> it = selectedItems.iterator();
                    while (it.hasNext()) {
                        MediaInfo selectedEntry = it.next();
                        // Deleting multiple records using where clause
                        String whereClause = "_id = ?";
                        // The row key is taken from MediaInfo.historyId and bound as a selection
                        // argument.
                        String[] whereArgs = new String[]{String.valueOf(selectedEntry.historyId)};
                        new HistoryDatabase(this)
                                .getReadableDatabase()
                                .delete("HistoryTable",
                                        whereClause, whereArgs);

                        historyItems.remove(selectedEntry);
                    }
                    adapter.notifyDataSetChanged();
                    // Finishing only after the loop keeps selectedItems intact while it is being
                    // iterated, because ending the mode clears that list.
                    mode.finish();
                    historyCleared = "Deleted Successfully";
                } else {
                    historyCleared = "Please, select some items first to delete";

                }
                Toast.makeText(this, historyCleared, Toast.LENGTH_SHORT).show();
                break;
            }
            // Toggles the selection: when not every entry is selected, all of historyItems,
            // headers included, become selected, and when all are, the selection is emptied. With
            // 5 entries and 2 selected, one tap gives 5 and a second tap gives 0.
            case R.id.nav_action_completed_download_select_all: {

                if (selectedItems.size() != historyItems.size()) {
                    selectedItems.clear();
                    selectedItems.addAll(historyItems);
                } else {
                    selectedItems.clear();
                }
                selectedCount = selectedItems.size();
                updateSelectionTitle();
                adapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_history);
        historyList = findViewById(R.id.rv_history);
        emptyViewContainer = findViewById(R.id.history_empty_view_container);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Browsing History");
        historyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //set data and list adapter
        // create database object and get list of history
        historyItems = new ArrayList();
        String[] columns = new String[]{"_id", "title", "url", "timeInMilliSeconds",};
        HistoryDatabase historyDatabase = new HistoryDatabase(this);
        Cursor cursor = historyDatabase
                .getReadableDatabase()
                .query("HistoryTable",
                        columns, null, null,
                        null, null, null);
        historyItems = new ArrayList();
        int index = cursor.getColumnIndex("_id");
        int titleIndex = cursor.getColumnIndex("title");
        int urlIndex = cursor.getColumnIndex("url");
        int timeInMilliSecondsIndex = cursor.getColumnIndex("timeInMilliSeconds");

        // Uses the default locale and time zone, so day boundaries and month names follow the
        // device settings.
        SimpleDateFormat sdf = (new SimpleDateFormat("MMM dd, yyyy"));

        String currentHeaderDate = null;

        // Walks the cursor from its last row back to its first, so rows appear in the reverse of
        // the query's order; a cursor with no rows leaves the list empty.
        if (cursor.moveToLast()) {
            do {
                int id = cursor.getInt(index);
                String title = cursor.getString(titleIndex);
                String url = cursor.getString(urlIndex);
                long timeInMilliSeconds = cursor.getLong(timeInMilliSecondsIndex);

                String dateString = sdf.format(timeInMilliSeconds);

                // A header entry is inserted whenever the formatted day differs from the previous
                // row's day. Rows dated Mar 02, Mar 02, Mar 01 give a Mar 02 header, two rows, a
                // Mar 01 header and one row; a day that returns after a different day gets a
                // second header.
                if (currentHeaderDate == null || !TextUtils.equals(currentHeaderDate, dateString)) {
                    MediaInfo headerEntry = new MediaInfo(0, "Date", "Date", dateString);
                    historyItems.add(headerEntry);

                    System.out.println("currentHeaderDate = " + dateString);

                    currentHeaderDate = dateString;
                }

                MediaInfo rowEntry = new MediaInfo(id, title, url, dateString);
                historyItems.add(rowEntry);

            } while (cursor.moveToPrevious());
        }
        // The cursor and database can be closed here because every row has already been read into
        // historyItems.
        cursor.close();
        historyDatabase.close();

        historyList.setHasFixedSize(true);
        adapter = new HistoryAdapter(historyItems, this);
        historyList.setAdapter(adapter);

        //Show empty view if no items in recyclerView
        if (historyItems.isEmpty() || historyItems == null) {
            if (!emptyViewContainer.isShown())
                emptyViewContainer.setVisibility(View.VISIBLE);
        } else
            emptyViewContainer.setVisibility(View.GONE);
    }

    /**
     * Runs when the mode ends, either through finish() after a delete or when the user closes it;
     * it resets the shared selection state and rebinds the list.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        selectionMode = false;

        selectedItems.clear();
        selectedCount = 0;

        adapter.notifyDataSetChanged();
        if (historyItems.isEmpty()) {
            emptyViewContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_history_selection_mode) {
            startSelectionMode();
        } else if (id == R.id.nav_history_clear_today_history) {

            // Today's rows are matched by SQLite's date() of the stored milliseconds shifted by the
            // device's current zone offset, a local yyyy-MM-dd day like today's date formatted in
            // the device's default time zone.
            SQLiteDatabase database = new HistoryDatabase(this)
                    .getReadableDatabase();
            long timeInMilliSeconds = Calendar
                    .getInstance()
                    .getTimeInMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sdf.format(timeInMilliSeconds);
            // With the zone at UTC+05:30 the offset argument is 19800, so a row stored at 20:00
            // UTC is shifted to 01:30 and counted under the next day, the same local day that sdf
            // prints.
            int deletedRows = database.delete("HistoryTable", "date(timeInMilliSeconds/1000 + ?, 'unixepoch') =?", new String[]{
                    String.valueOf(TimeZone.getDefault().getOffset(timeInMilliSeconds) / 1000), dateString});
            if (deletedRows != 0) {
                // Iterates a copy so entries can be removed from historyItems inside the loop;
                // entries whose dateText equals today's text in the MMM dd, yyyy format, the
                // format onCreate used, are dropped.
                for (MediaInfo entry : new ArrayList<>(historyItems)) {
                    if (TextUtils.equals(entry.dateText, new SimpleDateFormat("MMM dd, yyyy").format(timeInMilliSeconds))) {
                        historyItems.remove(entry);
                    }
                }
                Toast.makeText(this, "Today\'s History Cleared", Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
                if (historyItems.isEmpty() || historyItems == null) {
                    if (!emptyViewContainer.isShown())
                        emptyViewContainer.setVisibility(View.VISIBLE);
                } else
                    emptyViewContainer.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "No History Today", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.nav_history_clear_all_history) {
            SQLiteDatabase database = new HistoryDatabase(this)
                    .getReadableDatabase();

            // delete all rows in table
            int deletedRows = database.delete("HistoryTable", null, null);

            if (deletedRows != 0) {
                Toast.makeText(this, "History Cleared", Toast.LENGTH_SHORT).show();

                historyItems.clear();
                adapter.notifyDataSetChanged();
                if (historyItems.isEmpty() || historyItems == null) {
                    if (!emptyViewContainer.isShown())
                        emptyViewContainer.setVisibility(View.VISIBLE);
                } else
                    emptyViewContainer.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, "No History" + deletedRows, Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed when the mode is
        // invalidated.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // This menu supplies the delete and select-all item ids that onActionItemClicked handles.
        mode.getMenuInflater().inflate(R.menu.action_mode_completed_downloads, menu);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.history_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onLongClick(View view) {
        startSelectionMode();
        return true;
    }

    /**
     * Starts the action mode with this activity as its callbacks, titles it 0 Selected, rebinds
     * the list and turns selectionMode on; updateSelectionTitle later rewrites the title from
     * selectedCount.
     */
    public final void startSelectionMode() {
        actionMode = startActionMode(this);
        actionMode.setTitle("0 Selected");

        adapter.notifyDataSetChanged();
        selectionMode = true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen instead of simply returning to
        // the previous one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Has no effect when no action mode is showing. With selectedCount 3 the title reads 3
     * Selected.
     */
    public void updateSelectionTitle() {
        if (actionMode != null) {
            actionMode.setTitle(selectedCount + " Selected");
        }
    }
}
