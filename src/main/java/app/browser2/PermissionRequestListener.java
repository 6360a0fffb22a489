/*
 * Dialog button handler that asks the held fragment for external storage read and write permission
 * with request code 1000, so the result reaches that fragment's onRequestPermissionsResult.
 */
package app.browser2;

import android.Manifest;
import android.content.DialogInterface;

public class PermissionRequestListener implements DialogInterface.OnClickListener {
    public final BrowserFragment fragment;

    public PermissionRequestListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
    }
}
