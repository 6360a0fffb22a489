/*
 * Handles the full-screen events of an app-open ad managed by App.AppOpenAdManager. When the ad is
 * dismissed or fails to show, it clears the manager's ad reference and showing flag, then asks the
 * manager to load a new ad for the stored activity. A shown ad is only logged.
 */
package app.browser;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Objects;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.App;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final App.OnShowAdCompleteListener callback;
    public final Activity activity;
    public final App.AppOpenAdManager manager;

    public AppOpenAdCallback(final App.AppOpenAdManager manager, final App.OnShowAdCompleteListener callback, final Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    // Ad was dismissed: reset state and load the next ad.
    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        // callback must be a non-null EmptyAdCallback. Any other listener type throws
        // ClassCastException and null throws NullPointerException, so loadAd below is never
        // reached.
        Objects.requireNonNull((EmptyAdCallback) callback);
        manager.loadAd(activity);
    }

    // Ad failed to show: reset state and load the next ad.
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.errorMessage);
        Objects.requireNonNull((EmptyAdCallback) callback);
        manager.loadAd(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
