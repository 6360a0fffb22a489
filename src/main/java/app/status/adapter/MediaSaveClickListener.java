/*
 * Click listener that keeps a MediaAdapter and a position and saves the entry at that position
 * when tapped.
 */
package app.status.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import app.status.StatusDirectories;

public class MediaSaveClickListener implements View.OnClickListener {
    public final MediaAdapter adapter;
    public final int position;

    public MediaSaveClickListener(MediaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Saves the entry at position via StatusDirectories.saveStatus; the toast appears only when it
     * returns true.
     */
    @Override
    public void onClick(View v) {
        // The entry is read at click time, so position must still be in range for adapter.items;
        // the toast uses the activity as its context.
        if (StatusDirectories.saveStatus(adapter.activity, DocumentFile.fromSingleUri(adapter.activity, Uri.parse(adapter.items.get(position).text)).getUri().toString())) {
            Toast.makeText(adapter.activity, "Successfully Saved", Toast.LENGTH_SHORT).show();
        }
    }
}
