/*
 * Loads the bundled blocklist into BlocklistLoader's static set on a background thread, returning
 * nothing and reporting no progress.
 */
package app.blocklist;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

public class BlocklistLoadTask extends AsyncTask<Void, Void, Void> {

    public final Context context;

    public BlocklistLoadTask(final Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(final Void... params) {
        try {
            // An IOException is dropped here, and any hosts read before it stay in the set.
            BlocklistLoader.loadBlocklist(context);
        } catch (IOException e) {
        }

        return null;
    }

}
