package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import e.d.b.b.a.f_2;
import e.d.b.b.a.z.a;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class AdManager {
    public a interstitialAd;
    public static AdManager instance;

    public void loadAd(Context context) {
        f_2.a builder = new f_2.a();
        f_2 adRequest = new f_2(builder);
        // The callback stores the loaded ad on this instance when loading finishes.
        a.a(context, context.getString(R.string.interstial_id_admob), adRequest, new InterstitialCallback(this));
    }


    /**
     * Lazily creates one shared instance; this check is not synchronized, so call it from one
     * thread.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Call only after a load has succeeded: the delayed step shows interstitialAd without a null
     * check.
     */
    public void showAd(Activity activity) {
        try {
            final ProgressDialog dialog = new ProgressDialog(activity, R.style.AppCompatAlertDialogStyle);
            dialog.setMessage("Ad Is Loading...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // After one second the dialog closes, the ad shows and the field is cleared, so each
            // loaded ad shows once and loadAd must run again before the next show.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    interstitialAd.d(activity);
                    interstitialAd = null;
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
