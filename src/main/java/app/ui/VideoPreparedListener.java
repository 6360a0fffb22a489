/*
 * When the media player is prepared, starts playback, shows the controller with timeout 0 so it
 * stays visible, and loops playback.
 */
package app.ui;

import android.media.MediaPlayer;
import android.widget.MediaController;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaController controller;

    public VideoPreparedListener(SavedFilesAdapter adapter, MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        controller.show(0);
        mp.setLooping(true);
    }
}
