/*
 * The entry is looked up in adapter.items only at click time, so the save uses the list as it is
 * then. Its text is parsed to a URI, wrapped in a DocumentFile and turned back into a string for
 * StatusDirectories.save.
 */
package app.status.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import app.status.StatusDirectories;

/**
 * Save click for the entry at the bound position.
 */
public class BusinessSaveClickListener implements View.OnClickListener {
    public final BusinessStatusAdapter adapter;
    public final int position;


    public BusinessSaveClickListener(BusinessStatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The toast appears only when save returns true, so a
        // failed save shows nothing.
        if (StatusDirectories.save(adapter.activity, DocumentFile.fromSingleUri(adapter.activity, Uri.parse(adapter.items.get(position).text)).getUri().toString())) {
            // Uses the activity, not the adapter's context, so the toast has a context even before
            // any view holder is created.
            Toast.makeText(adapter.activity, "Successfully Saved", Toast.LENGTH_SHORT).show();
        }
    }
}
