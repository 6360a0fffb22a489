/*
 * Shows a MediaAdapter item full screen in a dialog. The item is a video when its text at the
 * bound position contains ".mp4", and an image otherwise. A video plays looping in a VideoView
 * with a media controller, from the text parsed as a URI. An image is loaded by Glide straight
 * from the text string. The video layout is reused across clicks on the row, so it is detached
 * first and any earlier controller is removed from its wrapper.
 */
package app.status.adapter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.documentfile.provider.DocumentFile;
import app.media.LinkInfo;
import com.bumptech.glide.Glide;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class VideoClickListener implements View.OnClickListener {

    public final MediaAdapter adapter;
    public final int          position;
    public final View         view;
    public final LinkInfo item;

    public VideoClickListener(MediaAdapter adapter, int position, View view, LinkInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The type test reads the adapter's list at the captured position, while the image branch
        // loads from the captured item.
        if (adapter.items.get(position).text.contains(".mp4")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            FrameLayout         videoViewWrapper = view.findViewById(R.id.videoViewWrapper);
            // The same view may still be a child of an earlier dialog's window. It must be
            // detached before it can be set on the new builder.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            builder.setView(view);
            final VideoView          vidViewFull     = view.findViewById(R.id.video_full);
            final MediaController    controller      = new MediaController(adapter.context, false);

            // Playback starts once the player is prepared. show(0) leaves the controller up
            // indefinitely, and looping replays the clip.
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
            // The text is parsed as a URI and wrapped as a single-document DocumentFile. getUri
            // hands back that same URI, so the VideoView plays whatever content or file URI the
            // text holds.
            vidViewFull.setVideoURI(DocumentFile.fromSingleUri(adapter.context, Uri.parse(adapter.items.get(position).text)).getUri());
            vidViewFull.requestFocus();
            ((ViewGroup) controller.getParent()).removeView(controller);
            // A controller added by an earlier click is removed, so only this one sits over the
            // video.
            if (videoViewWrapper.getChildCount() > 1) {
                videoViewWrapper.removeViewAt(1);
            }
            // Added as the wrapper's second child, which is the slot the check above clears on the
            // next click.
            videoViewWrapper.addView(controller);

            AlertDialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            // The window feature must be requested before show installs the dialog's content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            View imageLayout = LayoutInflater.from(adapter.context).inflate(R.layout.view_image_full_screen, null);
            builder.setView(imageLayout);
            ImageView imageView = imageLayout.findViewById(R.id.img);
            // Glide takes the text string directly as the image source.
            Glide.with(adapter.context).load(item.text).into(imageView);

            AlertDialog dialog = builder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        }
    }
}
