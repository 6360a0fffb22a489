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

/**
 * Opens a saved file: images go to a chooser, mp3/wav to an external audio player, anything else
 * plays looped in an in-app dialog.
 */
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
        Intent infile = new Intent(Intent.ACTION_VIEW);

        // Taken from the whole path and keeps the dot, e.g. "/x/clip.mp4" gives ".mp4"; without a
        // dot it stays "".
        String FilePath = file.getAbsoluteFile().toString();
        String extension = "";
        if (FilePath != null) {
            int index = FilePath.lastIndexOf(".");
            if (index >= 0) {
                extension = FilePath.substring(index);
            }
        }

        // A file:// URI, which viewers and players match
        Uri Path = Uri.fromFile(file);

        String path = file.getName();
        String ext = "";
        if (path != null) {
            int index = path.lastIndexOf(".");
            if (index >= 0) {
                ext = path.substring(index);
            }
        }
        String ext2 = null;
        // The dot is dropped for the lookup: ".mp4" is looked up as "mp4".
        if (ext.length() > 0) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1));
            if (mimeType != null) {
                ext2 = mimeType;
            }
        }
        String lowerCase = ext.toLowerCase();
        Map<String, String> map = MemoryCache.cache;
        String mp3 = map.get(lowerCase);
        if (mp3 == null) {
            mp3 = "*/*";
        }
        // The platform MIME type takes precedence over the cache entry.
        if (ext2 != null) {
            infile.setDataAndType(Path, ext2);
        } else {
            infile.setDataAndType(Path, mp3);
        }

        // Case-sensitive substring tests, so ".MP3" fails the audio test and takes the video
        // branch.
        if (!extension.contains("mp3") && !extension.contains("wav")) {
            if (extension.contains("png") || extension.contains("jpg") || extension.contains("jpeg")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Path, "image/*");
                adapter.context.startActivity(Intent.createChooser(intent, "Open file"));
                return;
            }
            try {
                LayoutInflater inflater = LayoutInflater.from(adapter.context);
                @SuppressLint("InflateParams") View inflate = inflater.inflate(R.layout.view_video_full_screen, null);

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context);
                FrameLayout tes2 = inflate.findViewById(R.id.videoViewWrapper);
                if (inflate.getParent() != null) {
                    ((ViewGroup) inflate.getParent()).removeView(inflate);
                }
                alertDialog.setView(inflate);
                VideoView videoView = inflate.findViewById(R.id.video_full);
                MediaController mediaController = new MediaController(adapter.context, false);
                videoView.setOnPreparedListener(new VideoPreparedListener(adapter, mediaController));
                videoView.setMediaController(mediaController);
                mediaController.setMediaPlayer(videoView);
                videoView.setVideoURI(Path);
                videoView.requestFocus();
                ((ViewGroup) mediaController.getParent()).removeView(mediaController);
                if (tes2.getParent() != null) {
                    tes2.removeView(mediaController);
                }
                // The playback controls are hosted inside the dialog's videoViewWrapper frame.
                tes2.addView(mediaController);
                AlertDialog create = alertDialog.create();
                create.getWindow().getAttributes().windowAnimations = R.style.SlidingDialogAnimation;
                // Requested before show(), while the dialog has no content yet.
                create.requestWindowFeature(Window.FEATURE_NO_TITLE);
                create.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                create.show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(adapter.context, "No application to open file", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                Intent audioIntent = new Intent();
                audioIntent.setAction(Intent.ACTION_VIEW);
                audioIntent.setDataAndType(Path, "audio/*");
                adapter.context.startActivity(audioIntent);
            } catch (Exception e) {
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
