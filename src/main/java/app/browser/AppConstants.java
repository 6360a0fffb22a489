/*
 * Holds shared constants: configParts, seven entries split from one comma-separated string, and
 * three keys under which FaviconLoader saves its icon, title and url lists.
 */
package app.browser;

public class AppConstants {
    public static String[] configParts = "ca-app-pub-0000000000000000~0000000000,ca-app-pub-0000000000000000/0000000001,ca-app-pub-0000000000000000/0000000002,ca-app-pub-0000000000000000/0000000003,/json,stream_h264_sd_url,?fields=title"
            .split(",");
    public static String bitmapKey;
    public static String titleKey;
    public static String urlListKey;

    static {
        bitmapKey = "getBitmap";
        titleKey = "getTitle";
        urlListKey = "getArray";
    }
}
