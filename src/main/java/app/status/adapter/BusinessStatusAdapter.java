/*
 * Binds SourceInfo entries to item_status rows: Glide loads each entry's text into the thumbnail,
 * and the type icon marks mp4 entries. The share, preview and save controls get new listeners
 * carrying the adapter, the position and, for share and preview, the item. Those listeners read
 * items, context and activity back from the adapter, so these fields are shared state.
 */
package app.status.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.media.SourceInfo;

import java.util.List;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * Grid adapter over status entries; an entry is treated as video when its text contains ".mp4"
 * anywhere, not only at the end.
 */
public class BusinessStatusAdapter extends RecyclerView.Adapter {
    public List<SourceInfo> items;
    public Context context;
    public Activity activity;

    public BusinessStatusAdapter(Activity activity, List<SourceInfo> items, RelativeLayout videosContainer) {
        this.items = items;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context is set only here, so it stays null until the first view holder is created; the
        // click listeners read it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_status, parent, false);
        // The holder gives the thumbnail, type icon and share and save buttons used when binding.
        return new StatusViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, @SuppressLint("RecyclerView") final int position) {
        StatusViewHolder holder = ((StatusViewHolder) baseHolder);
        final SourceInfo item = items.get(position);

        if (items.get(position).text.contains(".mp4")) {
            // Both branches load the thumbnail the same way; only the icon visibility differs.
            Glide.with(context).load(item.text).into(holder.thumbnail);
            holder.typeIcon.setVisibility(View.VISIBLE);
        } else {
            Glide.with(context).load(item.text).into(holder.thumbnail);
            // GONE is set explicitly because a recycled holder from a video row would otherwise
            // keep its icon.
            holder.typeIcon.setVisibility(View.GONE);
        }
        // Listeners capture position at bind; if items change without a rebind, the index can name
        // another entry or run past the end.
        holder.shareButton.setOnClickListener(new BusinessShareClickListener(this, position, item));
        // A full-screen video layout is inflated on every bind, image entries included, and kept
        // by the preview listener.
        View previewView = LayoutInflater.from(context).inflate(R.layout.view_video_full_screen, null);
        holder.thumbnail.setOnClickListener(new PreviewClickListener(this, position, previewView, item));
        // Save gets only the position and looks up the entry when clicked, unlike share and
        // preview, which also keep the item captured now.
        holder.saveButton.setOnClickListener(new BusinessSaveClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
