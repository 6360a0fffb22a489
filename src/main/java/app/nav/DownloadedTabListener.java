/*
 * Opens the completed downloads screen from its tab, showing an interstitial ad first when
 * AdManager has one. With an ad, the icon update and fragment swap wait for the ad's dismissal
 * callback; otherwise they run at once. Both paths set the same icons and put a new
 * CompletedDownloadsFragment in the container.
 */
package app.nav;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.browser2.CompletedDownloadsFragment;
import app.util.AdManager;

import com.google.android.gms.ads.FullScreenContentCallback;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class DownloadedTabListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(final View v) {
        // A null ad in the AdManager singleton selects the direct path below.
        if (AdManager.getInstance().interstitialAd != null) {
            AdManager.getInstance().showAd(activity);
            // The callback is set right after showAd; the screen changes only on dismissal, so
            // while the ad stays open the current fragment remains.
            AdManager.getInstance().interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    activity.homeIcon.setImageResource(R.drawable.browser_icon);
                    activity.progressIcon.setImageResource(R.drawable.progress_icon);
                    activity.downloadedIcon.setImageResource(R.drawable.downloaded_icon_select);

                    CompletedDownloadsFragment newFragment = new CompletedDownloadsFragment();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    transaction.replace(R.id.fragment_container, newFragment);

                    transaction.commit();
                }
            });

        } else {
            // With no ad, the same icon and fragment changes as in the dismissal callback are
            // applied immediately.
            activity.homeIcon.setImageResource(R.drawable.browser_icon);
            activity.progressIcon.setImageResource(R.drawable.progress_icon);
            activity.downloadedIcon.setImageResource(R.drawable.downloaded_icon_select);

            CompletedDownloadsFragment newFragment = new CompletedDownloadsFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.fragment_container, newFragment);

            transaction.commit();
        }

    }

    public DownloadedTabListener(final MainActivity activity) {
        this.activity = activity;
    }

}
