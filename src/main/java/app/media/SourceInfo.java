package app.media;

/**
 * Holds only display text.
 */
public class SourceInfo {
    public String text;

    /**
     * Only text is kept; the documentFile and name arguments are not stored.
     */
    public SourceInfo(androidx.documentfile.provider.DocumentFile documentFile, String name, String text) {
        this.text = text;
    }
}
