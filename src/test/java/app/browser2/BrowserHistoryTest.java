/*
 * Drives browsing history from recorded page loads to the history screen. The screen groups rows
 * under day headers, newest first, and the test covers deleting one selected item, clearing today
 * and clearing everything. Each step checks both the shown list and the HistoryTable row count. A
 * second test holds clear-today to the device's local calendar day rather than UTC's. Test rows,
 * the screen and rows() all go through HistoryDatabase, so they see one store.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.media.MediaInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.HistActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.database.HistoryDatabase;

public class BrowserHistoryTest extends BrowserTestBase {

    /**
     * Flattens the screen's items to their url fields; day headers appear as the text "Date", so
     * expected lists mix headers and pages.
     */
    static List<String> urls(HistActivity history) {
        List<String> urls = new ArrayList<>();
        for (MediaInfo item : history.historyItems) {
            urls.add(item.url);
        }
        return urls;
    }

    /**
     * Counts rows straight from the table, so the test checks what left the database and not only
     * what left the list.
     */
    static long rows() {
        return DatabaseUtils.queryNumEntries(new HistoryDatabase(RuntimeEnvironment.getApplication())
                .getReadableDatabase(), "HistoryTable");
    }

    @Test
    public void finishedPagesListedNewestFirstByDayThenDeleted() {
        ContentValues old = new ContentValues();
        old.put("url", "http://127.0.0.1/old");
        // Three days back (3 × 86400000 ms) falls on another calendar day than now, so this row
        // gets its own header after today's group.
        old.put("timeInMilliSeconds", System.currentTimeMillis() - 3 * 86400000L);
        new HistoryDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("HistoryTable", null, old);
        BrowserFragment fragment = start();
        // Calling onPageFinished directly records a visit without a network load; b is recorded
        // after a, so b lists first.
        BrowserFragment.currentWebView.webClient.onPageFinished(BrowserFragment.currentWebView, "http://127.0.0.1/a");
        BrowserFragment.currentWebView.webClient.onPageFinished(BrowserFragment.currentWebView, "http://127.0.0.1/b");

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.nav_browser_history));
        HistActivity history = Robolectric.buildActivity(HistActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Date", "http://127.0.0.1/b", "http://127.0.0.1/a", "Date", "http://127.0.0.1/old"),
                urls(history));

        row(history.historyList, 2).performLongClick();
        tapRow(history.historyList, 2);
        assertEquals(1, HistActivity.selectedCount);
        history.onActionItemClicked(history.actionMode, new RoboMenuItem(R.id.nav_action_completed_download_delete));
        assertEquals(List.of("Date", "http://127.0.0.1/b", "Date", "http://127.0.0.1/old"), urls(history));
        // Only b and old remain in the table.
        assertEquals(2, rows());

        // Clear-today removes b, so only the three-day-old row and its header stay.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.nav_history_clear_today_history));
        assertEquals(List.of("Date", "http://127.0.0.1/old"), urls(history));
        assertEquals(1, rows());

        history.onOptionsItemSelected(new RoboMenuItem(R.id.nav_history_clear_all_history));
        assertEquals(0, rows());
        // With no rows left, the screen shows its empty view.
        assertEquals(View.VISIBLE, history.emptyViewContainer.getVisibility());
    }

    @Test
    public void clearTodayTakesTheDevicesDay() {
        TimeZone zone = TimeZone.getDefault();
        // a device zone whose day is not UTC's day right now
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Before noon UTC, GMT-12 is still on the previous date; from noon on, GMT+12 is already
        // on the next date. For example, at 09:00 UTC it is 21:00 the day before in GMT-12.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour < 12 ? "GMT-12:00" : "GMT+12:00"));
        try {
            ContentValues now = new ContentValues();
            now.put("url", "http://127.0.0.1/now");
            now.put("timeInMilliSeconds", System.currentTimeMillis());
            new HistoryDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase()
                    .insert("HistoryTable", null, now);
            HistActivity history = Robolectric.buildActivity(HistActivity.class).setup().get();
            history.onOptionsItemSelected(new RoboMenuItem(R.id.nav_history_clear_today_history));
            // The row stamped now falls on the device's today, so clear-today must delete it even
            // though UTC's date differs.
            assertEquals(0, rows());
            assertEquals(List.of(), urls(history));
        } finally {
            // Restoring the default zone in finally keeps the shifted zone from leaking into later
            // tests in the same JVM.
            TimeZone.setDefault(zone);
        }
    }
}
