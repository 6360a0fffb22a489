/*
 * Joins strings with a StringBuilder: appendAll adds to whatever the builder already holds and
 * returns the combined text, and concat starts from an empty builder.
 */
package app.text;

/**
 * String joins used when building URLs and paths.
 */
public class UrlBuilder {

    public static String concat(String... parts) {
        return appendAll(new StringBuilder(), parts);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
