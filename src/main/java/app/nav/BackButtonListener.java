/*
 * Forwards a click to the activity's onBackPressed, so the control runs the same back handling as
 * the system back key.
 */
package app.nav;

import android.view.View;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;

public class BackButtonListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(final View v) {
        activity.onBackPressed();
    }

    public BackButtonListener(final MainActivity activity) {
        this.activity = activity;
    }

}
