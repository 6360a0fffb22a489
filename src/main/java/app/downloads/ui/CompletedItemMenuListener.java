/*
 * Handles the two entries of one download's popup menu for a single CacheFile. The vault entry
 * hands the file's absolute path to WalletActivity in the "moveFile" extra; the delete entry opens
 * a confirm dialog whose positive button deletes the file, reloads the fragment's list and reports
 * the outcome in a toast. Cancel just closes the dialog.
 */
package app.downloads.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.media.CacheFile;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

/**
 * Item menu of one finished download: move it to the vault, or delete it after a confirm dialog.
 */
public class CompletedItemMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final CompletedDownloadsAdapter adapter;
    public final CacheFile item;

    public CompletedItemMenuListener(final CompletedDownloadsAdapter adapter,
                                     final CacheFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.completed_item_vault:
                // WalletActivity moves the file into the vault and reloads this list
                adapter.context.startActivity(new Intent(adapter.context, WalletActivity.class).putExtra("moveFile", item.file.getAbsolutePath()));
                break;

            case R.id.completed_item_delete:
                final AlertDialog dialog = new AlertDialog.Builder(adapter.context)
                        .setTitle("Delete?")
                        .setMessage(item.displayName)
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // delete() returns false instead of throwing, and the list is
                                // reloaded in both cases.
                                boolean deleted = item.file.delete();
                                adapter.fragment.loadCompletedFiles();
                                Toast.makeText(adapter.context, deleted ? "Deleted Successfully" : "File could not be deleted", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .create();
                // Set before show() so the colour listener runs once the dialog's buttons exist.
                dialog.setOnShowListener(new DialogColorListener(adapter, dialog));
                dialog.show();
                break;
        }
        // True is returned for every menu id, including ones with no case, so the click is always
        // reported as handled.
        return true;
    }

}
