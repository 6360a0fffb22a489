/*
 * A single static String-to-String HashMap shared by all callers in the process.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    public static Map<String, String> cache = new HashMap<>();
}
