package app.media;

/**
 * Holds only display text.
 */
public class LinkInfo {
    public String text;

    /**
     * Only text is kept; the data and cc arguments are not stored.
     */
    public LinkInfo(androidx.documentfile.provider.DocumentFile data, String cc, String text) {
        this.text = text;
    }
}
