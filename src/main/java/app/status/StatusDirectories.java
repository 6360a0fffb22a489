/*
 * Holds the status folder paths as static state and copies status documents. saveStatus resolves a
 * content URI, copies its bytes into downloadDirectory, then asks the media scanner to index the
 * copy. downloadDirectory and shareDirectory start null and are filled from outside.
 */
package app.status;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.media.VideoFile;

/**
 * Status folders read below API 30, and the folders MainActivityWA sets for saved and shared files.
 */
public class StatusDirectories {

    public static File whatsAppDirectory = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    public static File businessDirectory = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses");
    public static File gbDirectory = new File(Environment.getExternalStorageDirectory(), "GBWhatsApp/Media/.Statuses");
    public static String downloadDirectory;
    public static String shareDirectory;

    /**
     * Lets the media scanner add a saved copy, so galleries show it.
     */
    public static void registerSavedFile(Context context, File file, VideoFile item) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Copies the document at uri into downloadDirectory under its own name; false when it cannot
     * be read or written.
     */
    public static boolean saveStatus(Context context, String uri) {
        DocumentFile status = DocumentFile.fromSingleUri(context, Uri.parse(uri));
        // new File with a null path throws NullPointerException, so downloadDirectory must be set
        // before any save.
        File folder = new File(downloadDirectory);
        if (!folder.exists()) {
            // mkdirs also creates missing parents. Its result is not checked, so a folder that
            // cannot be made surfaces as an IOException when the output stream opens.
            folder.mkdirs();
        }
        // FileOutputStream truncates an existing file, so a copy with the same name replaces the
        // earlier one.
        File destinationFile = new File(folder, status.getName());
        try (InputStream in = context.getContentResolver().openInputStream(status.getUri());
             OutputStream out = new FileOutputStream(destinationFile)) {
            byte[] buf = new byte[1024];
            int len;
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The scan is requested only after both streams are closed, so the scanner sees the whole
        // file.
        registerSavedFile(context, destinationFile, null);
        return true;
    }

    public static boolean save(Context context, String uri) {
        // Delegates directly to saveStatus.
        return saveStatus(context, uri);
    }
}
