/*
 * Feeds the in-progress downloads list from the static parallel lists in Downloader_service, all
 * indexed by row position. Each getView call refreshes its row's status label from PRDownloader,
 * recounts the running rows and compares the count with BrowserFragment.downloadLimit, so drawing
 * a row can pause or resume its download. The pause and resume buttons act on PRDownloader and on
 * the same lists, and delete goes through DeleteClickListener and ConfirmDeleteListener.
 */
package app.downloads.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.browser2.BrowserFragment;
import app.browser2.DownloadProgressFragment;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import com.downloader.PRDownloader;

import java.io.File;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;

public class DownloadsAdapter extends BaseAdapter {

    public Context context;

    public DownloadsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Row count follows downloadIds; getView reads every other list at the same index, so each
        // must be at least as long.
        return Downloader_service.downloadIds.size();
    }

    @Override
    public Object getItem(int index) {
        return Downloader_service.fileNameList.get(index);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final Integer downloadId = Downloader_service.downloadIds.get(i);
        final String filename = (String) getItem(i);
        final String urlString = Downloader_service.urlList.get(i);
        final String statusText = Downloader_service.statusList.get(i);
        final Integer progress = Downloader_service.progressList.get(i);
        // condition is captured before the label is refreshed below. The limit checks and the
        // button handlers use the earlier label; the buttons shown follow the current one.
        final String condition = Downloader_service.statusNames.get(i);

        // Recycled rows skip inflation; all three click listeners are replaced on every call, so
        // none from an earlier row remains.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.progress_blueprint, null);
        }

        TextView fileNameView = view.findViewById(R.id.progresss_filename);
        TextView statusView = view.findViewById(R.id.progresss_total_downloaded);
        TextView percentView = view.findViewById(R.id.progresss_total_percent_downloaded);
        CircularProgressBar progressBar = view.findViewById(R.id.progresss_progressBar);

        final ImageButton resumeButton = view.findViewById(R.id.play_btn_progress);
        final ImageButton pauseButton = view.findViewById(R.id.pause_btn_progress);
        ImageButton deleteButton = view.findViewById(R.id.close_download_btn);

        // This row's label is refreshed first so the running count below includes its current
        // status.
        Downloader_service.statusNames.set(i, PRDownloader.getStatus(downloadId).toString());
        // runningCount ends up as the number of rows labelled "RUNNING". It is
        // recounted on every getView call.
        Downloader_service.runningCount = 0;
        for (int row = 0; row < Downloader_service.downloadIds.size(); row++) {
            if (Downloader_service.statusNames.get(row).equals("RUNNING")) {
                Downloader_service.runningCount++;
            }
        }

        // Pause downloads beyond the limit, resume paused ones while below it
        if (Downloader_service.runningCount > BrowserFragment.downloadLimit) {
            if (condition.equals("RUNNING")) {
                // Only rows past the limit by 1-based position are paused. Example: limit 2 with
                // three running rows pauses only row index 2, since 2 + 1 > 2, while indices 0 and
                // 1 keep running.
                if ((i + 1) > BrowserFragment.downloadLimit) {
                    // pausedByUser stays false here, so once the count drops the resume branch
                    // below may restart this row.
                    PRDownloader.pause(downloadId);
                    Toast.makeText(context, " download paused", Toast.LENGTH_SHORT).show();
                    Downloader_service.statusNames.set(i, PRDownloader.getStatus(downloadId).toString());
                    resumeButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }
            }
        }

        // The check is strictly below the limit, so at exactly the limit nothing resumes.
        // runningCount is not adjusted for a pause or resume made in this call; the next getView
        // recounts it.
        if (Downloader_service.runningCount < BrowserFragment.downloadLimit) {
            if (condition.equals("PAUSED")) {
                // pausedByUser true marks a row paused by hand. Such rows stay paused here, and
                // only the resume button clears the flag.
                if (Downloader_service.pausedByUser.get(i) == false) {
                    PRDownloader.resume(downloadId);
                    Toast.makeText(context, "download resumed", Toast.LENGTH_SHORT).show();
                    Downloader_service.statusNames.set(i, PRDownloader.getStatus(downloadId).toString());
                    resumeButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // Button visibility follows the newest label and can override what the limit branches set;
        // labels other than these three leave whatever visibility the recycled view had.
        final String label = Downloader_service.statusNames.get(i);
        if (label.equals("RUNNING")) {
            pauseButton.setVisibility(View.VISIBLE);
            resumeButton.setVisibility(View.GONE);
        } else if (label.equals("PAUSED") || label.equals("UNKNOWN")) {
            resumeButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }

        fileNameView.setText(filename);
        statusView.setText(statusText);
        percentView.setText(progress.toString() + "%");
        progressBar.setProgress(progress.intValue());

        deleteButton.setOnClickListener(new DeleteClickListener(this, viewGroup, downloadId, i));

        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connManager = (ConnectivityManager) viewGroup.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                // Resuming needs a connected active network; otherwise only a toast appears.
                if ((info != null) && (info.isConnected())) {
                    // This check uses the label from the start of getView. With limit 3 and three
                    // running rows, a row that was PAUSED is refused.
                    if ((Downloader_service.runningCount == BrowserFragment.downloadLimit)
                        && condition.equals("PAUSED")) {

                        Toast.makeText(viewGroup.getContext(), "No. of Downloads Limit Reached !!!", Toast.LENGTH_LONG).show();

                    } else {
                        // An UNKNOWN row is restarted from scratch: its .temp file under
                        // Downloads/DOWNLOADER is deleted, its entry is removed from all seven
                        // lists at index i, and the URL is passed to Downloader_service under
                        // extra key so the download starts anew.
                        if (condition.equals("UNKNOWN")) {
                            String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();

                            File file = new File(downloadsDir + "/DOWNLOADER/" + filename + ".temp");
                            file.delete();

                            Downloader_service.urlList.remove(i);
                            Downloader_service.downloadIds.remove(i);
                            Downloader_service.fileNameList.remove(i);
                            Downloader_service.statusList.remove(i);
                            Downloader_service.statusNames.remove(i);
                            Downloader_service.progressList.remove(i);
                            Downloader_service.pausedByUser.remove(i);
                            DownloadProgressFragment.adapter.notifyDataSetChanged();
                            viewGroup.getContext().startService(new Intent(viewGroup.getContext(), Downloader_service.class).putExtra("key", urlString));
                        } else {
                            // Other labels resume in place and clear the manual flag, so later
                            // getView calls may pause or resume this row automatically.
                            PRDownloader.resume(downloadId);
                            Downloader_service.statusNames.set(i, PRDownloader.getStatus(downloadId).toString());

                            Downloader_service.pausedByUser.set(i, false);
                            pauseButton.setVisibility(View.VISIBLE);
                            resumeButton.setVisibility(View.GONE);
                        }

                    }

                } else {
                    Toast.makeText(viewGroup.getContext(), "Check Connection !!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual pause sets pausedByUser, which keeps getView's automatic resume off
                // this row until the resume button clears the flag.
                PRDownloader.pause(downloadId);
                Downloader_service.statusNames.set(i, PRDownloader.getStatus(downloadId).toString());

                Downloader_service.pausedByUser.set(i, true);

                resumeButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        });

        return view;
    }

}
