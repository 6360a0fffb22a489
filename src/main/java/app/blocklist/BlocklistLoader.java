package app.blocklist;

import android.content.Context;

import e.g.e.a.c.l_2;

import j.h_2;
import j.s;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class BlocklistLoader {

    /**
     * This set is static and shared. Each load adds to it, and duplicate lines collapse into one
     * entry.
     */
    public static final Set<String> blockedHosts = new HashSet<>();

    public static void loadBlocklist(final Context context) throws IOException {
        InputStream is = context.getAssets().open("pgl.yoyo.org.txt");
        h_2 source = l_2.j(l_2.T(is));

        // Read the asset line by line until the end of the stream
        while (true) {
            s buffered = (s) source;
            long newlineIndex = buffered.d((byte) 10);
            String line;
            // When no byte 10 ('\n') is left, the remaining bytes still form a final line. A file
            // without a trailing newline therefore keeps its last entry.
            if (newlineIndex == -1L) {
                long remaining = buffered.k.l;
                if (remaining != 0L) {
                    if (!buffered.t(remaining)) {
                        throw new EOFException();
                    }
                    line = buffered.k.d0(remaining);
                } else {
                    line = null;
                }
            } else {
                line = j.a0.a.a(buffered.k, newlineIndex);
            }
            if (line == null) {
                buffered.close();
                is.close();
                return;
            }
            blockedHosts.add(line);
        }
    }

}
