/*
 * One downloadable format of a video: title, format id, media URL and duration text.
 */
package app.download;

public class VideoFormat {
    public String title;
    public String formatId;
    public String url;
    public String duration;

}
