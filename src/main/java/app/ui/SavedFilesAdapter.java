/*
 * Backs the saved-files RecyclerView. Each row shows a Glide thumbnail, the file name and a size
 * in Kb or Mb, and wires its play button to OpenFileClickListener and its menu button to
 * MenuClickListener. Those listeners share this adapter's public files list and context and look
 * files up by the position bound into them. A listener acts on whatever file sits at that position
 * when clicked. The list is reversed in place on construction, so the caller's list changes too.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.Collections;
import java.util.List;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

public class SavedFilesAdapter extends RecyclerView.Adapter {
    public WalletActivity walletActivity;
    public List<File> files;
    public Context context;

    public SavedFilesAdapter(Context context, List<File> files, WalletActivity walletActivity) {
        this.context = context;
        this.files = files;
        // Reversal flips the caller's order in place: [a, b, c] is shown as c, b, a.
        Collections.reverse(this.files);
        this.walletActivity = walletActivity;
    }

    @Override
    public int getItemViewType(int position) {
        // One row type serves every position.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable IDs, so RecyclerView tracks them by position only.
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the item layout's own layout_ parameters are not applied at inflation.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_activity_saved_files, null, false);
        return new FileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) holder;

        // Glide loads the file by path; thumbnail(0.1f) requests a tenth-size preview first, and
        // the placeholder icon fills the image until one is ready.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(files.get(position).getAbsolutePath());
        thumbnailRequest.thumbnail(0.1f);
        thumbnailRequest.placeholder(R.drawable.ic_baseline_music_video_24);
        thumbnailRequest.into(fileViewHolder.thumbnail);

        // Binding any row hides the activity's empty view while the list holds files.
        if (files.size() > 0)
            walletActivity.emptyView.setVisibility(View.GONE);
        else
            walletActivity.emptyView.setVisibility(View.VISIBLE);


        // Listeners are rebuilt on every bind, so they carry the position of this binding.
        fileViewHolder.menuButton.setOnClickListener(new MenuClickListener(this, fileViewHolder, position));


        fileViewHolder.fileName.setText(files.get(position).getName());
        String size;
        // Integer division truncates: 5,000,000 bytes is 4882 KB, shown as "4 Mb"; 600,000 bytes
        // is 585 KB, shown as "585 Kb".
        long fileSizeInKB = computeSize(files.get(position)) / 1024;
        if (fileSizeInKB >= 1024) {
            size = fileSizeInKB / 1024 + " Mb";
        } else {
            size = fileSizeInKB + " Kb";
        }
        fileViewHolder.fileSize.setText(size);
        fileViewHolder.playButton.setOnClickListener(new OpenFileClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Inner class, so each holder is tied to an adapter instance; its fields are public for the
     * listeners.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, menuButton;
        public RelativeLayout playButton;
        public TextView fileName, fileSize;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            // If finding a view throws, the error is printed and the remaining fields stay null.
            try {
                bindViews(itemView);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final void bindViews(View itemView) {
            playButton = itemView.findViewById(R.id.playbtn);
            thumbnail = itemView.findViewById(R.id.img_thumb);
            menuButton = itemView.findViewById(R.id.MenuBTN);
            fileName = itemView.findViewById(R.id.tvFileName);
            fileSize = itemView.findViewById(R.id.tvFileSize);
        }
    }

    // total size of a file, or of everything below a directory
    public static long computeSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            // Each child adds its full size, recursing into subdirectories, so nested folders
            // count toward the total.
            for (File child : file.listFiles()) {
                size += computeSize(child);
            }
        } else {
            // For a plain file the size is its length in bytes; File.length() returns 0 for a path
            // that does not exist.
            size = file.length();
        }
        return size;
    }
}
