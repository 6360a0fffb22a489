package app.media;

public class MediaInfo {
    public int    historyId;
    public String title;
    public String url;
    public String dateText;

    /**
     * historyId is 0 for a day header; dateText is the formatted day.
     */
    public MediaInfo(int historyId, String title, String url, String dateText) {
        this.historyId = historyId;
        this.title = title;
        this.url = url;
        this.dateText = dateText;
    }
}
