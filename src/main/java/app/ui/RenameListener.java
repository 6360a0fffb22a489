/*
 * Renames the dialog's file to the name typed in its field, keeping it in the same directory. An
 * empty field, an existing target or a failed File.renameTo sets an error and leaves the dialog
 * open. On success it refreshes the activity's list and dismisses the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import app.text.UrlBuilder;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

public class RenameListener implements View.OnClickListener {
    public final WalletActivity activity; public final View dialogView; public final String filePath; public final AlertDialog dialog;

    public RenameListener(WalletActivity activity, View dialogView, String filePath, AlertDialog dialog) {
        this.activity = activity; this.dialogView = dialogView; this.filePath = filePath; this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TextView newNameInput = dialogView.findViewById(R.id.rename_file_text);
        // The field is looked up in the dialog view at click time, so it reads the current text.
        if (newNameInput.getText().length() == 0) {
            newNameInput.setError("enter valid name");
        } else {
            String path = filePath;
            String newName = newNameInput.getText().toString();
            File file = new File(path);
            if (file.isFile() && path.lastIndexOf(".") >= 0) {
                // extension of the old name, if it has one; the result is not used
                path.substring(path.lastIndexOf("."), path.length());
            }
            if (newName.length() >= 1) {
                // The parent is everything before the last "/": "/sdcard/Download/a.mp4" with new
                // name "b.mp4" targets "/sdcard/Download/b.mp4", so any extension must be typed.
                String parentDir = path.substring(0, path.lastIndexOf("/"));
                // A name already taken (renameTo would replace that file) or a failed rename keeps
                // the dialog open with an error
                File target = new File(UrlBuilder.concat(parentDir, "/", newName));
                if (target.exists() || !file.renameTo(target)) {
                    newNameInput.setError("file not renamed");
                    return;
                }
            }
            // Reached only after a successful rename, since both failure paths return early.
            activity.refreshFiles();
            dialog.dismiss();
        }
    }
}
