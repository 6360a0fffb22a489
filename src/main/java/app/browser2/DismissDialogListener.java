/*
 * Dialog button handler that only closes the dialog; the fragment passed in is not kept.
 */
package app.browser2;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(BrowserFragment fragment){

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
