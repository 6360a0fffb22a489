package h.a.a.a.a.a.a.a.a.model;

import java.io.File;

public class CacheFile {
    public File   file;
    public String key;
    public long   size;
    public long   lastModified;

    /**
     * The text argument is accepted but never stored on any field.
     */
    public CacheFile(File file, String key, long size, String text, long lastModified) {
        this.file = file;
        this.key = key;
        this.size = size;
        this.lastModified = lastModified;
    }

}
