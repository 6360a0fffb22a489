/*
 * RecyclerView adapter over a CacheFile list owned by CompletedDownloadsFragment. Each bind builds
 * the name with the search match in red, an hh:mm:ss duration and a short file size, and reads the
 * fragment's static action mode flag and selection set for the checkbox. Taps and the menu button
 * go to new VideoPlayClickListener and PopupMenuClickListener objects made per bind, while long
 * presses go to the fragment itself.
 */
package app.downloads.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import app.browser2.CompletedDownloadsFragment;
import app.media.CacheFile;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * Rows of finished downloads: a tap plays the file (or toggles it in selection mode), the menu
 * button opens the item menu and a long press starts selection mode.
 */
public class CompletedDownloadsAdapter extends RecyclerView.Adapter<CompletedDownloadsAdapter.ViewHolder> {
    public Context context;
    public CompletedDownloadsFragment fragment;
    public ArrayList<CacheFile> list;
    /**
     * The search text; its first match in each name is highlighted.
     */
    public String query = "";

    public CompletedDownloadsAdapter(ArrayList<CacheFile> list, CompletedDownloadsFragment fragment) {
        this.list = list;
        this.fragment = fragment;
        // Taken from the fragment once, so the fragment's context must already be set when the
        // adapter is made.
        this.context = fragment.context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.completed_download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CacheFile item = list.get(position);
        SpannableString name = new SpannableString(item.displayName);
        // Both strings are lowercased, so matching ignores case: query "cat" in "My Cat.mp4" gives
        // start 3 and colours characters 3 to 5. An empty query skips the search, and no match
        // gives -1, so nothing is coloured.
        int start = query.isEmpty() ? -1 : item.displayName.toLowerCase().indexOf(query.toLowerCase());
        if (start >= 0) {
            name.setSpan(new ForegroundColorSpan(Color.RED), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.fileName.setText(name);
        // CacheFile keeps the media duration (ms) in durationMs
        long seconds = item.durationMs / 1000;
        // Hours are not wrapped into days: 3725000 ms gives 3725 s, shown as 01:02:05, and 90000 s
        // shows as 25:00:00.
        holder.duration.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        holder.size.setText(Formatter.formatShortFileSize(context, item.size));

        // Set on every bind because a recycled holder keeps the visibility and tick of the item it
        // showed before.
        holder.checkBox.setVisibility(CompletedDownloadsFragment.actionModeActive ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(CompletedDownloadsFragment.selectedItems.contains(item));

        // A full-screen layout is inflated on every bind and handed to the click listener together
        // with the item and its holder.
        holder.itemView.setOnClickListener(new VideoPlayClickListener(this, LayoutInflater.from(context).inflate(R.layout.view_video_full_screen, null), item, holder));
        holder.itemView.setOnLongClickListener(fragment);
        holder.menuButton.setOnClickListener(new PopupMenuClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView fileName, duration, size;
        public ImageView menuButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.completed_item_check);
            fileName = itemView.findViewById(R.id.completed_item_name);
            duration = itemView.findViewById(R.id.completed_item_duration);
            size = itemView.findViewById(R.id.completed_item_size);
            menuButton = itemView.findViewById(R.id.completed_item_menu);
        }
    }
}
