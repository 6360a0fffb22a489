/*
 * Copies a status file into one of the app's folders. mp4 items go to
 * StatusDirectories.shareDirectory and all other items go to downloadDirectory. Each branch
 * creates the folder if needed, deletes any existing file with the same name, and streams the
 * bytes across. It then registers the copy through StatusDirectories.registerSavedFile and reports
 * the result in a Snackbar anchored on the adapter's rootLayout. On an IOException the partly
 * written file is deleted.
 */
package app.status.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.media.VideoFile;
import app.status.StatusDirectories;

public class SaveClickListener implements View.OnClickListener {

    public final StatusAdapter adapter;
    public final VideoFile      item;

    public SaveClickListener(StatusAdapter adapter, VideoFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.isMp4) {
            Context context = adapter.context;
            RelativeLayout rootLayout = adapter.rootLayout;
            File path;
            File shareFolder;
            path = StatusDirectories.whatsAppDirectory;
            shareFolder = new File(StatusDirectories.shareDirectory);
            if (!shareFolder.exists()) {
                shareFolder.mkdirs();
            }
            // The copy keeps the item's own name, so saving the same status twice replaces the
            // first copy through the delete below.
            File destinationFile = new File(shareFolder + File.separator + item.name);
            if (destinationFile.exists()) {
                destinationFile.delete();
            }
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }
            // Try-with-resources closes both streams even when the copy throws. On success the
            // explicit close calls run first, and closing a stream again has no effect.
            try (InputStream in = new FileInputStream(item.file);
                 OutputStream out = new FileOutputStream(destinationFile)) {

                // read returns -1 at end of file, which ends the loop. For example, a 2500-byte
                // file is written as 1024, 1024 and then 452 bytes.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                // Registration runs only after every byte has been copied without an exception.
                StatusDirectories.registerSavedFile(context, destinationFile, item);
                in.close();
                out.close();
                Snackbar.make(rootLayout, "Saved to " + StatusDirectories.shareDirectory, Snackbar.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                // The partial copy is removed and the failure shown.
                destinationFile.delete();
                Snackbar.make(rootLayout, "Could not save " + item.name, Snackbar.LENGTH_LONG).show();
            }

        } else {
            Context context = adapter.context;
            RelativeLayout rootLayout = adapter.rootLayout;
            File path;
            File downloadFolder;
            path = StatusDirectories.whatsAppDirectory;
            // Items that are not videos go to the download folder instead of the share folder used
            // in the branch above.
            downloadFolder = new File(StatusDirectories.downloadDirectory);

            if (!downloadFolder.exists()) {
                downloadFolder.mkdirs();
            }
            File destinationFile = new File(downloadFolder + File.separator + item.name);
            if (destinationFile.exists()) {
                destinationFile.delete();
            }
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }
            try (InputStream in = new FileInputStream(item.file);
                 OutputStream out = new FileOutputStream(destinationFile)) {

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                StatusDirectories.registerSavedFile(context, destinationFile, item);
                in.close();
                out.close();
                Snackbar.make(rootLayout, "Saved to " + StatusDirectories.downloadDirectory, Snackbar.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                // The partial copy is removed and the failure shown.
                destinationFile.delete();
                Snackbar.make(rootLayout, "Could not save " + item.name, Snackbar.LENGTH_LONG).show();
            }


        }
    }
}
