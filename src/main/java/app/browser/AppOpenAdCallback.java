package app.browser;

import android.app.Activity;
import android.util.Log;

import e.d.b.b.a.a;
import e.d.b.b.a.k_2;

import java.util.Objects;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.App;

/**
 * After the ad is dismissed or fails to show, the manager's ad and showing flag are cleared and
 * another load starts.
 */
public class AppOpenAdCallback extends k_2 {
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
    public void a() {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        // This cast throws ClassCastException unless the listener is an EmptyAdCallback.
        Objects.requireNonNull((EmptyAdCallback) callback);
        manager.loadAd(activity);
    }

    // Ad failed to show: reset state and load the next ad.
    @Override
    public void b(a adError) {
        manager.appOpenAd = null;
        manager.isShowingAd = false;
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.b);
        Objects.requireNonNull((EmptyAdCallback) callback);
        manager.loadAd(activity);
    }

    @Override
    public void c() {
        // This only logs and leaves isShowingAd unchanged.
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
