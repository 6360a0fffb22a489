/*
 * Shows a clicked status item full screen in a dialog. For an mp4 item it plays the file in a
 * looping VideoView with a media controller, and for any other item it loads the file into an
 * ImageView with Glide. The video layout is inflated by StatusAdapter at each bind and reused by
 * every click on that row, so each click detaches it from any earlier dialog and removes any
 * controller an earlier click left in its wrapper. Both dialogs use the sliding animation, no
 * title bar and a transparent window background.
 */
package app.status.adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import app.media.VideoFile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class FullScreenClickListener implements View.OnClickListener {

    public final StatusAdapter adapter;
    public final VideoFile      item;
    public final View           view;

    public FullScreenClickListener(StatusAdapter adapter, VideoFile item, View view) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (item.isMp4) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            FrameLayout         videoViewWrapper = view.findViewById(R.id.videoViewWrapper);
            // A dialog from an earlier click may still hold this same view as a child, and Android
            // will not add a view that already has a parent, so it is detached before setView.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            builder.setView(view);
            final VideoView          vidViewFull     = view.findViewById(R.id.video_full);
            final MediaController    controller      = new MediaController(adapter.context, false);

            // Playback starts only once the player is prepared. show(0) keeps the controller on
            // screen until it is hidden, and setLooping restarts the clip when it ends.
            vidViewFull.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    controller.show(0);
                    mp.setLooping(true);

                }
            });
            vidViewFull.setMediaController(controller);
            controller.setMediaPlayer(vidViewFull);
            vidViewFull.setVideoURI(Uri.fromFile(item.file));
            vidViewFull.requestFocus();
            ((ViewGroup) controller.getParent()).removeView(controller);
            // A controller added by an earlier click is removed, so only this one sits over the
            // video.
            if (videoViewWrapper.getChildCount() > 1) {
                videoViewWrapper.removeViewAt(1);
            }
            // The controller is placed inside the wrapper so it sits over the video inside the
            // dialog.
            videoViewWrapper.addView(controller);

            AlertDialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            // The window feature is requested after create but before show, because the dialog's
            // content is only installed when it is shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        }
        else {

            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            // The image layout is inflated fresh on every click, so unlike the video path it never
            // needs detaching.
            View imageLayout = LayoutInflater.from(adapter.context).inflate(R.layout.view_image_full_screen, null);
            builder.setView(imageLayout);
            ImageView imageView = imageLayout.findViewById(R.id.img);

            RequestManager glideObj = Glide.with(adapter.context);
            RequestBuilder<Drawable> glideLoad = glideObj.as(Drawable.class);
            // Glide loads the local file asynchronously, so the image can appear after the dialog
            // is already showing.
            glideLoad = glideLoad.load(item.file);
            glideLoad.into(imageView);

            AlertDialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }
    }
}
