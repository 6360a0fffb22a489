/*
 * Keeps one lazily created instance that holds the most recent interstitial ad. loadAd sends a
 * request, and InterstitialCallback stores the loaded ad in interstitialAd or clears the field on
 * failure. showAd shows a non-cancelable progress dialog for one second, then dismisses it, shows
 * the stored ad and clears the field. Because of that, each loaded ad is shown once, and loadAd
 * must succeed again before the next showAd.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class AdManager {
    public InterstitialAd interstitialAd;
    public static AdManager instance;

    public void loadAd(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(builder);
        InterstitialAd.load(context, context.getString(R.string.interstial_id_admob), adRequest, new InterstitialCallback(this));
    }


    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(Activity activity) {
        try {
            final ProgressDialog dialog = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
            dialog.setMessage("Ad Is Loading...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // new Handler() binds to the calling thread's Looper, so showAd must be called from a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    interstitialAd.show(activity);
                    // Clearing the field means a later showAd needs a fresh successful loadAd
                    // first.
                    interstitialAd = null;
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
