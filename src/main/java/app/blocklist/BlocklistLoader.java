/*
 * Fills a process-wide set with host strings from a bundled text asset, one entry per line,
 * reading through an Okio buffer. Calling it again adds to the same set, so repeated lines
 * collapse into one entry.
 */
package app.blocklist;

import android.content.Context;

import okio.Okio;

import okio.BufferedSource;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class BlocklistLoader {

    public static final Set<String> blockedHosts = new HashSet<>();

    public static void loadBlocklist(final Context context) throws IOException {
        InputStream is = context.getAssets().open("pgl.yoyo.org.txt");
        BufferedSource source = Okio.buffer(Okio.source(is));

        // Read the asset line by line until the end of the stream
        while (true) {
            // Byte 10 is the newline; -1 means no newline remains anywhere in the rest of the
            // stream.
            long newlineIndex = source.indexOf((byte) 10);
            String line;
            if (newlineIndex == -1L) {
                // A last line without a trailing newline is whatever is still buffered; an empty
                // buffer means the input has ended.
                long remaining = source.getBuffer().size();
                if (remaining != 0L) {
                    if (!source.request(remaining)) {
                        throw new EOFException();
                    }
                    line = source.getBuffer().readUtf8(remaining);
                } else {
                    line = null;
                }
            } else {
                line = source.getBuffer().readUtf8Line();
            }
            // Null marks the end of input, and both the Okio source and the asset stream are
            // closed before returning.
            if (line == null) {
                source.close();
                is.close();
                return;
            }
            blockedHosts.add(line);
        }
    }

}
