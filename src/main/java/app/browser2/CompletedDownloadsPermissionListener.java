/*
 * Dialog button handler that asks for storage read and write permission through
 * CompletedDownloadsFragment.requestPermissions, so the grant result is delivered to that
 * fragment's own callback.
 */
package app.browser2;

import android.Manifest;
import android.content.DialogInterface;

public class CompletedDownloadsPermissionListener implements DialogInterface.OnClickListener{
    public final CompletedDownloadsFragment fragment;
    public CompletedDownloadsPermissionListener(CompletedDownloadsFragment fragment){
        this.fragment = fragment;
    }

    /**
     * which is not read, so any button wired to this listener starts the same request.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Code 1001 must match the code that CompletedDownloadsFragment.onRequestPermissionsResult
        // checks, or the result is ignored.
        fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
    }
}
