/*
 * Colors a shown dialog's buttons, the positive one with the red resource and the negative one
 * with the top bar color, resolved through the adapter's context.
 */
package app.downloads.ui;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class DialogColorListener implements DialogInterface.OnShowListener {

    public final CompletedDownloadsAdapter adapter;
    public final AlertDialog dialog;

    public DialogColorListener(final CompletedDownloadsAdapter adapter,
                               final AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        // onShow runs after the dialog has created its buttons, so getButton returns them here.
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextColor(adapter.context.getResources().getColor(R.color.red));
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTextColor(adapter.context.getResources().getColor(R.color.top_bar));
    }

}
