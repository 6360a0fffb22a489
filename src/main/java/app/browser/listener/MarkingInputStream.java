/*
 * Adds nothing to BufferedInputStream but a constructor, so its default buffer bounds how far a
 * mark can be reset.
 */
package app.browser.listener;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Buffers a connection's stream so BitmapFactory can mark and reset it while decoding.
 */
public class MarkingInputStream extends BufferedInputStream {
    public MarkingInputStream(InputStream in) {
        super(in);
    }
}
