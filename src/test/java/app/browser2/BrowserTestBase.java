/*
 * Before each test, static fields are reset so that state from earlier tests does not carry over.
 * The test runner then launches MainActivity and returns the BrowserFragment found in its fragment
 * container. Helpers flush the main looper and lay out a RecyclerView so that its rows exist to
 * click. Subclasses call start() first, then browser() again whenever a fragment transaction may
 * have changed the container.
 */
package app.browser2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AdFlags;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.HistActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * Starts the app as a user does (MainActivity showing BrowserFragment) with the static browser
 * state of an app just launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {
    public MainActivity activity;

    @Before
    public void freshProcess() {
        MainActivity.tabs = null;
        MainActivity.activeTabIndex = 0;
        AdFlags.clipboardPromptShown = false;
        AdFlags.adBlockEnabled = false;
        HistActivity.selectedItems.clear();
        HistActivity.selectionMode = false;
    }

    public BrowserFragment start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return browser();
    }

    public BrowserFragment browser() {
        // Idling first lets pending fragment transactions commit, so the lookup finds the fragment
        // now in the container.
        idle();
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at position, after laying the list out. */
    public static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only once measured and laid out; the fixed 1080 × 4000 pixel
        // size gives room for the positions these tests use, otherwise
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        // Idling after the click runs work the click posted, such as a fragment switch or a load.
        row(list, position).performClick();
        idle();
    }
}
