package app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;
import java.util.Map;

import app.util.MemoryCache;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class OpenFileClickListener implements View.OnClickListener {
    public final SavedFilesAdapter adapter;
    public final int position;

    public OpenFileClickListener(SavedFilesAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        File file = new File(adapter.files.get(position).getAbsolutePath());
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);

        // extension keeps the leading dot: "/sdcard/Movies/clip.mp4" gives ".mp4"; a path with no
        // dot leaves it empty, which sends the file to the video branch.
        String absolutePath = file.getAbsoluteFile().toString();
        String extension = "";
        if (absolutePath != null) {
            int index = absolutePath.lastIndexOf(".");
            if (index >= 0) {
                extension = absolutePath.substring(index);
            }
        }

        // A file:// URI, which viewers and players match
        Uri fileUri = Uri.fromFile(file);

        // ext is cut from the bare file name the same way, so "clip.MP4" gives ".MP4".
        String path = file.getName();
        String ext = "";
        if (path != null) {
            int index = path.lastIndexOf(".");
            if (index >= 0) {
                ext = path.substring(index);
            }
        }
        String platformType = null;
        if (ext.length() > 0) {
            // MimeTypeMap takes the extension without its dot, hence substring(1); the length
            // check keeps substring(1) from running on an empty string, where it would throw.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
            if (mimeType != null) {
                platformType = mimeType;
            }
        }
        String lowerCase = ext.toLowerCase();
        Map<String, String> map = MemoryCache.cache;
        String cachedType = map.get(lowerCase);
        if (cachedType == null) {
            cachedType = "*/*";
        }
        // A type from the platform takes precedence over the cached one.
        if (platformType != null) {
            viewIntent.setDataAndType(fileUri, platformType);
        } else {
            viewIntent.setDataAndType(fileUri, cachedType);
        }

        // Matching is by case-sensitive substring, so ".MP3" or ".PNG" falls through to the in-app
        // video player.
        if (!extension.contains("mp3") && !extension.contains("wav")) {
            if (extension.contains("png") || extension.contains("jpg") || extension.contains("jpeg")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, "image/*");
                adapter.context.startActivity(Intent.createChooser(intent, "Open file"));
                return;
            }
            try {
                LayoutInflater inflater = LayoutInflater.from(adapter.context);
                // Inflated with no parent because the AlertDialog hosts it.
                @SuppressLint("InflateParams") View playerView = inflater.inflate(R.layout.view_video_full_screen, null);

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);
                FrameLayout videoWrapper = playerView.findViewById(R.id.videoViewWrapper);
                if (playerView.getParent() != null) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                alertDialog.setView(playerView);
                VideoView videoView = playerView.findViewById(R.id.video_full);
                MediaController mediaController = new MediaController(adapter.context, false);
                // Playback starts in the prepared callback, because the VideoView loads the URI
                // asynchronously after setVideoURI.
                videoView.setOnPreparedListener(new VideoPreparedListener(adapter, mediaController));
                videoView.setMediaController(mediaController);
                mediaController.setMediaPlayer(videoView);
                videoView.setVideoURI(fileUri);
                videoView.requestFocus();
                ((ViewGroup) mediaController.getParent()).removeView(mediaController);
                if (videoWrapper.getParent() != null) {
                    videoWrapper.removeView(mediaController);
                }
                // The controller was detached from its previous parent first, since addView throws
                // IllegalStateException for a view that still has one; here it sits inside the
                // dialog layout.
                videoWrapper.addView(mediaController);
                AlertDialog videoDialog = alertDialog.create();
                // Animation, no-title flag and transparent background are all set before show(),
                // which requestWindowFeature requires.
                videoDialog.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                videoDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(adapter.context, "No application to open file", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                Intent audioIntent = new Intent();
                audioIntent.setAction(Intent.ACTION_VIEW);
                audioIntent.setDataAndType(fileUri, "audio/*");
                adapter.context.startActivity(audioIntent);
            } catch (Exception e) {
                // If launching throws, one more attempt uses a freshly built file URI with the
                // same type; only a second failure shows the toast.
                try {
                    Uri audioURI = Uri.fromFile(file);
                    Intent audioIntent = new Intent();
                    audioIntent.setAction(Intent.ACTION_VIEW);
                    audioIntent.setDataAndType(audioURI, "audio/*");
                    adapter.context.startActivity(audioIntent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Toast.makeText(adapter.context, "No application to open file", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
