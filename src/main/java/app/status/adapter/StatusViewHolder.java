/*
 * Looks up the four child views of the item_status layout once, when the holder is created. Both
 * StatusAdapter and MediaAdapter then bind these fields directly, without searching the layout
 * again.
 */
package app.status.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class StatusViewHolder extends RecyclerView.ViewHolder {

    public ImageView     thumbnail;
    public ImageView     typeIcon;
    public ImageButton   saveButton;
    public ImageButton   shareButton;

    public StatusViewHolder(View v) {
        super(v);
        thumbnail = v.findViewById(R.id.ivThumbnail);
        typeIcon = v.findViewById(R.id.typeIcon);
        saveButton = v.findViewById(R.id.save);
        shareButton = v.findViewById(R.id.share);

    }

}
