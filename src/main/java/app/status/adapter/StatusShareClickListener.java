package app.status.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.media.VideoFile;

/**
 * Share click for a StatusAdapter item; sends its file to a chooser.
 */
public class StatusShareClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final VideoFile     item;

    public StatusShareClickListener(StatusAdapter adapter, VideoFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        if (item.isMp4) {
            share.setType("video/mp4");
        } else {
            share.setType("image/jpg");
        }
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(item.file));
        adapter.context.startActivity(Intent.createChooser(share, "Share image"));
    }
}
