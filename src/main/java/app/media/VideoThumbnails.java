/*
 * Thin static wrapper that turns one video file into a single frame bitmap.
 */
package app.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class VideoThumbnails {

    /**
     * Frame of the video at path; kind is a MediaStore thumbnail kind (3 is MICRO_KIND). Null when
     * the file cannot be decoded.
     */
    public static Bitmap createThumbnail(String path, int kind) {
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }
}
