/*
 * Fills a RecyclerView with history entries, where an entry with historyId 0 is a date header and
 * the rest are visited pages. Selection state lives in static fields of HistActivity. The adapter
 * reads it to colour rows, changes it on taps and then asks the activity to update its title. Long
 * presses go to the activity itself.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaInfo;

import java.util.ArrayList;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.HistActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * History rows and their date headers (index 0). In selection mode a tap toggles the row in
 * HistActivity.selectedItems; otherwise it opens the page in a new tab.
 */
public class HistoryAdapter extends RecyclerView.Adapter {
    public ArrayList<MediaInfo> items;
    public HistActivity activity;

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public TextView titleView;
        public TextView urlView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tv_history_date);
            titleView = itemView.findViewById(R.id.tv_history_title);
            urlView = itemView.findViewById(R.id.tv_history_url);
        }
    }

    public HistoryAdapter(ArrayList<MediaInfo> items, HistActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
        final MediaInfo item = items.get(position);
        // Each row layout holds both shapes and visibility picks one: a header shows only its
        // date, a page only its title and URL.
        boolean header = item.historyId == 0;
        viewHolder.dateView.setVisibility(header ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setVisibility(header ? View.GONE : View.VISIBLE);
        viewHolder.urlView.setVisibility(header ? View.GONE : View.VISIBLE);
        // All three texts are set on every bind, so a recycled view never keeps a previous entry's
        // text.
        viewHolder.dateView.setText(item.dateText);
        viewHolder.titleView.setText(item.title);
        viewHolder.urlView.setText(item.url);
        // Selected rows get a light grey background; others are reset to transparent, since a
        // recycled view may have shown a selected row.
        viewHolder.itemView.setBackgroundColor(HistActivity.selectedItems.contains(item) ? Color.LTGRAY : Color.TRANSPARENT);
        viewHolder.itemView.setOnLongClickListener(activity);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HistActivity.selectionMode) {
                    // remove returns false when the entry was not selected, so this one call both
                    // removes and tells when to add instead.
                    if (!HistActivity.selectedItems.remove(item)) {
                        HistActivity.selectedItems.add(item);
                    }
                    HistActivity.selectedCount = HistActivity.selectedItems.size();
                    activity.updateSelectionTitle();
                    // Rebinds every row, which refreshes all backgrounds after the change.
                    notifyDataSetChanged();
                } else if (item.historyId != 0) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.putExtra("addNewTab", true);
                    intent.putExtra("url", item.url);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
