/*
 * Counts started activities to tell when the app comes to the foreground, then asks its ad manager
 * to show an app-open ad. The manager holds at most one loaded ad. Asking to show with none loaded
 * only starts a load, so the ad appears on a later foreground. A flag set when showing makes later
 * calls return early.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.browser.AppOpenAdCallback;
import app.browser.EmptyAdCallback;

/**
 * The application. Shows an app-open ad, when one is loaded, each time the app comes to the
 * foreground.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    public AppOpenAdManager appOpenAdManager;
    /**
     * Activities started and not yet stopped; zero means the app is in the background.
     */
    public int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager();
        registerActivityLifecycleCallbacks(this);
    }

    // The first activity to start brings the app to the foreground.
    @Override
    public void onActivityStarted(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops, so the
        // count stays above zero and no ad shows.
        if (startedActivities++ == 0) {
            appOpenAdManager.showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface OnShowAdCompleteListener {
    }

    public static class AppOpenAdManager {
        public AppOpenAd appOpenAd;
        public boolean isShowingAd;

        public void loadAd(Context context) {
            // Only a successful load is handled; the loaded ad replaces any earlier one.
            AppOpenAd.load(context, context.getString(R.string.app_open_id_admob), new AdRequest(new AdRequest.Builder()),
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                        }
                    });
        }

        /**
         * Without a loaded ad, starts a load for the next time. AppOpenAdCallback clears the ad
         * when it closes and loads the next one.
         */
        public void showAdIfAvailable(Activity activity) {
            if (isShowingAd) {
                return;
            }
            if (appOpenAd == null) {
                loadAd(activity);
                return;
            }
            appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this, new EmptyAdCallback(this), activity));
            // Set before show(), so a foreground event while the ad is up returns early above.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
