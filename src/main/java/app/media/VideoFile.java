/*
 * Holds a video file with its display name, an optional thumbnail and whether the name ends,
 * case-sensitively, in ".mp4".
 */
package app.media;

import android.graphics.Bitmap;

import java.io.File;

public class VideoFile {
    public Bitmap thumbnail;
    public File file;
    public String name;
    public boolean isMp4;

    public VideoFile(File file, String name, String absolutePath) {
        this.file = file;

        this.name = name;
        this.isMp4 = file.getName().endsWith(".mp4");
    }
}
