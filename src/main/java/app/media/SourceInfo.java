package app.media;

/**
 * Holds only display text.
 */
public class SourceInfo {
    public String text;

    /**
     * Only text is kept; the data and cc arguments are not stored.
     */
    public SourceInfo(androidx.documentfile.provider.DocumentFile data, String cc, String text) {
        this.text = text;
    }
}
