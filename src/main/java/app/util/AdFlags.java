package app.util;

/**
 * Plain static flags with no synchronization; both start false.
 */
public class AdFlags {
    public static boolean isReady;
    public static boolean isEnabled;
}
