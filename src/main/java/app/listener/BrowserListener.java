package app.listener;

/**
 * Marks the screen that a browser tab reports to.
 */
public interface BrowserListener {
}
