/*
 * On click, hands the path to FileUtils.deleteRecursive, then has the activity refresh its file
 * list and dismisses the confirmation dialog. The refresh comes after the delete, so the reloaded
 * list is built once the file is gone.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import app.util.FileUtils;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

public class DeleteConfirmListener implements View.OnClickListener { public final AlertDialog dialog; public final WalletActivity activity; public final String path; public DeleteConfirmListener(WalletActivity activity, String path, AlertDialog dialog) { this.activity = activity; this.path = path; this.dialog = dialog; } @Override public void onClick(View v) { FileUtils.deleteRecursive(path); activity.refreshFiles(); dialog.dismiss(); } }
