/*
 * Two process-wide static switches, both false until other code sets them.
 */
package app.util;

public class AdFlags {
    public static boolean adBlockEnabled;
    public static boolean clipboardPromptShown;
}
