/*
 * Checks that, with App as the application, an app-open ad already placed in appOpenAdManager is
 * shown on the activity that comes to the foreground. It also checks that the manager's state is
 * reset once the ad closes.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.InAppReviewActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppOpenAdTest {

    @Test
    public void loadedAdShowsWhenTheAppComesToTheForeground() {
        App app = (App) RuntimeEnvironment.getApplication();
        // A one-element array so the anonymous subclass can record the activity it was shown on.
        Activity[] shownOn = new Activity[1];
        app.appOpenAdManager.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shownOn[0] = activity;
                // Calls through so the ad's normal show runs; the manager state checked below
                // depends on it.
                super.show(activity);
            }
        };

        // The review screen builds Play's review manager as it starts.
        InAppReviewActivity activity = Robolectric.buildActivity(InAppReviewActivity.class).setup().get();
        // The ad must appear on the activity that just came to the foreground.
        assertSame(activity, shownOn[0]);
        // Closing the ad clears it for the next load.
        assertNull(app.appOpenAdManager.appOpenAd);
        // After the ad closes, the manager no longer reports an ad on screen.
        assertFalse(app.appOpenAdManager.isShowingAd);
    }
}
