/*
 * On a tap, marks the progress icon as selected, resets the home and downloaded icons, and puts a
 * new DownloadProgressFragment in the main container.
 */
package app.nav;

import android.view.View;

import app.browser2.DownloadProgressFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BrowserTabListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(final View v) {
        activity.homeIcon.setImageResource(R.drawable.browser_icon);
        activity.progressIcon.setImageResource(R.drawable.progress_icon_select);
        activity.downloadedIcon.setImageResource(R.drawable.downloaded_icon);

        DownloadProgressFragment newFragment = new DownloadProgressFragment();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // replace drops whatever fragment the container held, so every tap builds a fresh instance
        // instead of reusing the old one.
        transaction.replace(R.id.fragment_container, newFragment);

        transaction.commit();
    }

    public BrowserTabListener(final MainActivity activity) {
        this.activity = activity;
    }

}
