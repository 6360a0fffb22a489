/*
 * RecyclerView adapter for the download-format popup: each row shows a format id, starts a
 * FormatSizeLoader to fetch that format's byte size in the background, and attaches a
 * FormatClickListener that starts the download. The constructor stores the given list itself, so
 * the owner's later changes to it appear on the next bind. The view holder exposes its adapter so
 * the loader can read that list back by position. The two static helpers turn byte counts into
 * text with two decimals.
 */
package app.download;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.browser2.BrowserFragment;

import java.text.DecimalFormat;
import java.util.List;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class FormatAdapter extends RecyclerView.Adapter {


    public Activity activity;
    public BrowserFragment fragment;
    public List<VideoFormat> formats;

    public FormatAdapter(Activity activity, BrowserFragment fragment, List<VideoFormat> formats) {
        this.formats = formats;
        this.fragment = fragment;


        PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());

        this.activity=activity;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout_width and layout_height are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topsheet_down_popup_adapter_lay, null, false);
        return new FormatViewHolder(view);
    }

    /**
     * Chooses the unit by 1024-based thresholds: under 1 MiB it prints kilobytes, under 1 GiB
     * megabytes, under 1 TiB gigabytes, and anything larger gives an empty string. Example:
     * 1,572,864 bytes is 1.5 MiB, so it returns "1.50 Mb"; 512 bytes gives "0.50 Kb".
     */
    public static String formatSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float bytes = size;

        if (bytes < 1048576.0F) {
            return decimalFormat.format(bytes / 1024.0F) + " Kb";
        }
        if (bytes < 1.0737418E09F) {
            return decimalFormat.format(bytes / 1048576.0F) + " Mb";
        }
        if (bytes < 1.0995116E12F) {
            return decimalFormat.format(bytes / 1.0737418E09F) + " Gb";
        }
        return "";
    }


    /**
     * Same thresholds and output as formatSize; the loader uses it for formats whose duration is
     * "demo".
     */
    public static String formatSizeLabel(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        float bytes = size;

        if (bytes < 1048576.0F) {
            return decimalFormat.format(bytes / 1024.0F) + " Kb";
        }
        if (bytes < 1.0737418E09F) {
            return decimalFormat.format(bytes / 1048576.0F) + " Mb";
        }
        if (bytes < 1.0995116E12F) {
            return decimalFormat.format(bytes / 1.0737418E09F) + " Gb";
        }
        return "";
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FormatViewHolder formatHolder = (FormatViewHolder) holder;


        // A new lookup starts on every bind, so a recycled row can have several in flight; the
        // loader checks the row's current position before writing.
        FormatSizeLoader formatSizeLoader = new FormatSizeLoader(formatHolder, position);
        formatSizeLoader.execute(formats.get(position).url);
        // Duration doubles as a quality marker here: "demo" adds " - HD", "demo1" adds " - SD",
        // and any other value shows the bare format id.
        if (TextUtils.equals(formats.get(position).duration,"demo")) {
            formatHolder.formatText.setText(formats.get(position).formatId + " - HD");
        }else if (TextUtils.equals(formats.get(position).duration,"demo1")) {

            formatHolder.formatText.setText(formats.get(position).formatId + " - SD");
        }else{
            formatHolder.formatText.setText(formats.get(position).formatId);

        }
        // Stays visible until the size lookup returns a non-null size; the size of an earlier
        // bind is cleared.
        formatHolder.progressBar.setVisibility(View.VISIBLE);
        formatHolder.detailText.setText("");



        // The listener captures this bind's position; a row that moves without being rebound keeps
        // the old index.
        formatHolder.downloadIcon.setOnClickListener(new FormatClickListener(FormatAdapter.this, position));



    }



    @Override
    public long getItemId(int position) {
        return RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    public class FormatViewHolder extends RecyclerView.ViewHolder {

        public ImageView downloadIcon;
        public TextView formatText;
        public TextView detailText;
        public ProgressBar progressBar;

        // Owning adapter, read by FormatSizeLoader to look up the format list.
        final FormatAdapter adapter = FormatAdapter.this;

        public FormatViewHolder(View itemView) {
            super(itemView);

            try {
                this.downloadIcon = itemView.findViewById(R.id.img_pop_up_download);
                this.formatText = itemView.findViewById(R.id.txt_format);
                this.detailText = itemView.findViewById(R.id.txt_detail);
                progressBar = itemView.findViewById(R.id.progressBar);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
