/*
 * Handles a tap on a completed download row in one of two modes, chosen by
 * CompletedDownloadsFragment.actionModeActive. Normally it moves playerView into a new dialog,
 * plays item.file in a looping VideoView and places the MediaController inside videoViewWrapper.
 * In action mode the tap toggles the row's checkbox, updates the fragment's static selection count
 * and list, and refreshes the action mode title.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import app.browser2.CompletedDownloadsFragment;
import app.media.CacheFile;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class VideoPlayClickListener implements View.OnClickListener {

    public final CompletedDownloadsAdapter adapter;
    /**
     * Player layout moved into a fresh dialog on each tap; it holds the VideoView and the
     * controller's wrapper.
     */
    public final View playerView;
    public final CacheFile item;
    /**
     * Row views; its checkbox reflects the row's selection in action mode.
     */
    public final CompletedDownloadsAdapter.ViewHolder holder;

    public VideoPlayClickListener(final CompletedDownloadsAdapter adapter,
                                  final View playerView,
                                  final CacheFile item,
                                  final CompletedDownloadsAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.playerView = playerView;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        if (!CompletedDownloadsFragment.actionModeActive) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(adapter.context);

            final FrameLayout videoViewWrapper = playerView.findViewById(R.id.videoViewWrapper);

            // A View can have only one parent, so playerView is detached before becoming the
            // dialog's content. Otherwise, adding it throws IllegalStateException.
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }

            dialogBuilder.setView(playerView);

            VideoView videoView = playerView.findViewById(R.id.video_full);

            // The false argument leaves out the fast-forward and rewind buttons.
            final MediaController mediaController = new MediaController(adapter.context, false);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts once the file is prepared; show(0) keeps the controls up
                    // until they are hidden, and looping restarts the clip at its end.
                    mp.start();
                    mediaController.show(0);
                    mp.setLooping(true);
                }
            });

            videoView.setMediaController(mediaController);

            // The controller and the video view are linked both ways for play and seek.
            mediaController.setMediaPlayer(videoView);

            // Loads the local file through a file URI.
            videoView.setVideoURI(Uri.fromFile(item.file));

            videoView.requestFocus();

            ((ViewGroup) mediaController.getParent()).removeView(mediaController);

            if (videoViewWrapper.getParent() != null) {
                videoViewWrapper.removeView(mediaController);
            }

            // The controller is detached from its previous parent and added to the wrapper, so it
            // sits inside the dialog's own layout.
            videoViewWrapper.addView(mediaController);

            final AlertDialog alertDialog = dialogBuilder.create();
            // Window settings are applied between create() and show(); requestWindowFeature must
            // come before show(), which installs the content, or it throws.
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent background leaves only the player layout visible.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

        } else {
            if (holder.checkBox.isChecked()) {
                holder.checkBox.setChecked(false);
                // selectedCount and selectedItems change together so the count matches the list.
                // updateActionModeTitle runs after either branch.
                CompletedDownloadsFragment.selectedCount--;
                CompletedDownloadsFragment.selectedItems.remove(item);
            } else {
                holder.checkBox.setChecked(true);
                CompletedDownloadsFragment.selectedCount++;
                CompletedDownloadsFragment.selectedItems.add(item);
            }
            adapter.fragment.updateActionModeTitle();
        }
    }

}
