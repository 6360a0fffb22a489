/*
 * Lists LinkInfo items whose text holds a URI string, for a RecyclerView. Each bind loads a Glide
 * thumbnail from that text and shows the type icon only for videos. It then wires share,
 * full-screen and save listeners that capture the row's position. The listeners later read context
 * and items from this adapter when they are clicked.
 */
package app.status.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.media.LinkInfo;
import com.bumptech.glide.Glide;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class MediaAdapter extends RecyclerView.Adapter {

    public Context        context;
    public List<LinkInfo>   items;
    public Activity activity;

    /**
     * context is set in onCreateViewHolder; activity is what MediaSaveClickListener uses.
     */
    public MediaAdapter(Activity activity, List<LinkInfo> items, RelativeLayout rootLayout) {
        this.items = items;
        this.activity = activity;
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
        LinkInfo item = items.get(position);
        // The video test is a plain substring match, so text such as "clip.mp4?x=1" counts as a
        // video. Both branches load the thumbnail the same way and differ only in whether the icon
        // shows.
        if (items.get(position).text.contains(".mp4")) {
            Glide.with(context).load(item.text).into(viewHolder.thumbnail);
            viewHolder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(item.text).into(viewHolder.thumbnail);
            viewHolder.typeIcon.setVisibility(View.GONE);
        }

        viewHolder.shareButton.setOnClickListener(new ShareClickListener(this, position, item));
        // A new full-screen video layout is inflated at each bind and handed to
        // VideoClickListener, which reuses it on every click of this row.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.view_video_full_screen, null);
        // The listeners keep the position they were bound with. If the list changes without a
        // rebind, they act on whatever item now sits at that index.
        viewHolder.thumbnail.setOnClickListener(new VideoClickListener(this, position, view, item));
        viewHolder.saveButton.setOnClickListener(new MediaSaveClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
