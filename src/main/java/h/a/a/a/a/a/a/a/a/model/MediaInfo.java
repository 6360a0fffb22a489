package h.a.a.a.a.a.a.a.a.model;

public class MediaInfo {
    public int    index;
    public String title;
    public String url;
    public String path;

    /**
     * position is stored as index; the other arguments are kept unchanged.
     */
    public MediaInfo(int position, String title, String url, String path) {
        this.index = position;
        this.title = title;
        this.url = url;
        this.path = path;
    }
}
