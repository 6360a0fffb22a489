/*
 * Drives the splash screen. Each tick fills splash.progressBar, and on finish it shows an
 * interstitial ad if AdManager holds one, opening the next screen when the ad is dismissed, or
 * opens it at once.
 */
package app.nav;

import android.os.CountDownTimer;

import app.util.AdManager;

import com.google.android.gms.ads.FullScreenContentCallback;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.Splash;

public class SplashTimer extends CountDownTimer {

    public final Splash splash;

    @Override
    public void onTick(final long millisUntilFinished) {
        // The formula assumes a 10000 ms total whatever millisInFuture is; for example, 7500 ms
        // left gives 2500 / 10000 × 100 = 25.
        int percent = (int) ((((float) (10000 - millisUntilFinished)) / 10000) * 100.0);
        // Progress grows as the timer runs down
        splash.progressBar.setProgress(percent);
    }

    public SplashTimer(final Splash splash,
                       final long millisInFuture,
                       final long countDownInterval,
                       final int unused) {
        super(millisInFuture, countDownInterval);

        this.splash = splash;
    }

    @Override
    public void onFinish() {
        if (AdManager.getInstance().interstitialAd != null) {
            AdManager.getInstance().showAd(splash);
            AdManager.getInstance().interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Splash.openNextScreen(splash);
                }
            });
        } else {
            Splash.openNextScreen(splash);
        }
    }

}
