/*
 * Opens a Material alert dialog asking to stop a download when a row's delete button is tapped.
 * STOP passes this listener to ConfirmDeleteListener, which reads its fields; Cancel only
 * dismisses the dialog.
 */
package app.downloads.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public class DeleteClickListener implements View.OnClickListener {

    /**
     * Its context themes the dialog and sends the later broadcast.
     */
    public final ViewGroup parent;
    public final Integer downloadId;
    /**
     * Row index into the Downloader_service lists at the time the row was drawn.
     */
    public final int position;

    public DeleteClickListener(final DownloadsAdapter downloadsAdapter,
                               final ViewGroup parent,
                               final Integer downloadId,
                               final int position) {

        this.parent = parent;
        this.downloadId = downloadId;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        new AlertDialog.Builder(parent.getContext(), android.R.style.Theme_Material_Dialog_Alert)
            .setTitle("Stop Downloading")
            .setMessage("Are you sure ?")
            .setPositiveButton("STOP", new ConfirmDeleteListener(this))
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            })
        .create().show();
    }

}
