/*
 * On a tap, sets all four tab icons to their plain drawables, none of them the _select variants
 * the other tabs use, and puts a new SettingsFragment in the main container.
 */
package app.nav;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Fragments.SettingsFragment;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class SettingsTabListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(final View v) {
        activity.homeIcon.setImageResource(R.drawable.browser_icon);
        activity.progressIcon.setImageResource(R.drawable.progress_icon);
        activity.downloadedIcon.setImageResource(R.drawable.downloaded_icon);
        // The browser and downloaded tab listeners never touch settingsIcon, so it keeps the
        // drawable set here.
        activity.settingsIcon.setImageResource(R.drawable.settings_icon);

        SettingsFragment newFragment = new SettingsFragment();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.fragment_container, newFragment);

        transaction.commit();
    }

    public SettingsTabListener(final MainActivity activity) {
        this.activity = activity;
    }

}
