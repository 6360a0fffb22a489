/*
 * Lists VideoFile items for a RecyclerView. For mp4 items the thumbnail is the bitmap already held
 * by the item, and for other items Glide loads the file. The type icon is shown only for videos.
 * Each bind wires share, full-screen and save listeners that capture the item itself rather than
 * its position. The listeners reach back into this adapter for context and, in SaveClickListener,
 * for rootLayout.
 */
package app.status.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.media.VideoFile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class StatusAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the RecyclerView parent in onCreateViewHolder, so it stays null until the first
     * holder is created. The click listeners read it when they are clicked.
     */
    public Context                 context;
    public List<VideoFile>                items;
    /**
     * Anchor view for the Snackbars that SaveClickListener shows.
     */
    public RelativeLayout rootLayout;

    public StatusAdapter(Activity activity, List<VideoFile> items, RelativeLayout rootLayout) {
        this.items = items;
        this.rootLayout = rootLayout;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context)
                .inflate(R.layout.item_status, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatusViewHolder viewHolder = (StatusViewHolder) holder;

        VideoFile item = items.get(position);

        if (item.isMp4) {
            // Videos use the bitmap the VideoFile already carries instead of decoding a frame
            // here.
            viewHolder.thumbnail.setImageBitmap(item.thumbnail);
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            RequestManager glideObj = Glide.with(context);
            RequestBuilder<Drawable> glideLoad = glideObj.as(Drawable.class);
            glideLoad = glideLoad.load(item.file);
            glideLoad.into(viewHolder.thumbnail);
            viewHolder.typeIcon.setVisibility(View.GONE);
        }

        viewHolder.shareButton.setOnClickListener(new StatusShareClickListener(this, item));
        // Each bind inflates a new full-screen layout for FullScreenClickListener, which detaches
        // and reuses it on every click of this row.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.view_video_full_screen, null);
        viewHolder.thumbnail.setOnClickListener(new FullScreenClickListener(this, item, view));
        viewHolder.saveButton.setOnClickListener(new SaveClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
