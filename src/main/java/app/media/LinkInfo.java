package app.media;

/**
 * Holds only display text.
 */
public class LinkInfo {
    public String text;

    /**
     * Only text is kept; the documentFile and name arguments are not stored.
     */
    public LinkInfo(androidx.documentfile.provider.DocumentFile documentFile, String name, String text) {
        this.text = text;
    }
}
