/*
 * Dismisses the given dialog on click; the activity argument is accepted but not stored.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

public class DismissListener implements View.OnClickListener { public final AlertDialog dialog; public DismissListener(WalletActivity activity, AlertDialog dialog) { this.dialog = dialog; } @Override public void onClick(View v) { dialog.dismiss(); } }
