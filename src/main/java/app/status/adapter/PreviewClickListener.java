/*
 * Shows a clicked status item in a full-screen dialog. If the text contains ".mp4" it plays as a
 * looping video in the shared preview view, with a media controller placed inside that view;
 * otherwise Glide loads the text as an image into a freshly inflated layout. Both branches build
 * an AlertDialog with a sliding animation, no title and a transparent background before showing
 * it.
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
import app.media.SourceInfo;
import com.bumptech.glide.Glide;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class PreviewClickListener implements View.OnClickListener {
    public final BusinessStatusAdapter adapter;
    public final int position;
    public final View previewView;
    public final SourceInfo item;


    public PreviewClickListener(BusinessStatusAdapter adapter, int position, View previewView, SourceInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.previewView = previewView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlertDialog dialog;
        Window window;
        ColorDrawable colorDrawable;

        // The branch is chosen from the text of the adapter's item at position, while the image
        // branch loads from the item field.
        if (adapter.items.get(position).text.contains(".mp4")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            FrameLayout frameLayout = previewView.findViewById(R.id.videoViewWrapper);
            // The preview view is reused on every click, and a view with a parent cannot be given
            // to another dialog, so it is detached first.
            if (previewView.getParent() != null)
                ((ViewGroup) previewView.getParent()).removeView(previewView);
            builder.setView(previewView);

            VideoView videoView = previewView.findViewById(R.id.video_full);
            // Passing false leaves out the fast-forward and rewind buttons.
            final MediaController controller = new MediaController(adapter.context, false);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    // A timeout of 0 keeps the controller visible until it is hidden explicitly.
                    controller.show(0);
                    mediaPlayer.setLooping(true);
                }
            });

            videoView.setMediaController(controller);
            controller.setMediaPlayer(videoView);

            // The text is parsed as a URI and wrapped as a single document, and that document's
            // URI is what plays.
            videoView.setVideoURI(DocumentFile.fromSingleUri(adapter.context, Uri.parse(adapter.items.get(position).text)).getUri());
            videoView.requestFocus();
            ((ViewGroup) controller.getParent()).removeView(controller);
            // A controller added by an earlier click is removed, so only this one sits over the
            // video.
            if (frameLayout.getChildCount() > 1)
                frameLayout.removeViewAt(1);
            // The controller becomes the wrapper's second child, which is the child the check
            // above removes on the next click.
            frameLayout.addView(controller);

            dialog = builder.create();
            window = dialog.getWindow();
            dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            // A window feature must be requested before the dialog's content is installed, so this
            // comes before show().
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
            LayoutInflater inflater = LayoutInflater.from(adapter.context);
            // The layout is inflated with no parent on each click, so nothing has to be detached
            // here.
            View view = inflater.inflate(R.layout.view_image_full_screen, null);

            builder.setView(view);

            ImageView imageView = view.findViewById(R.id.img);
            Glide.with(adapter.context).load(item.text).into(imageView);

            dialog = builder.create();
            window = dialog.getWindow();
            dialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        window.setBackgroundDrawable(colorDrawable);
        dialog.show();
    }
}
