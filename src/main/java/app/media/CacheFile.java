package app.media;

import java.io.File;

public class CacheFile {
    public File   file;
    public String displayName;
    public long   size;
    public long   durationMs;

    /**
     * The absolutePath argument is accepted but never stored on any field.
     */
    public CacheFile(File file, String displayName, long size, String absolutePath, long durationMs) {
        this.file = file;
        this.displayName = displayName;
        this.size = size;
        this.durationMs = durationMs;
    }

}
