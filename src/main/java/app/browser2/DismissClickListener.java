/*
 * Dialog button listener that only dismisses the dialog. The fragment passed to its constructor is
 * not kept.
 */
package app.browser2;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener{
    public DismissClickListener(CompletedDownloadsFragment fragment){
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
