/*
 * Gson maps JSON keys "name" and "pattern" onto this filter's two string fields.
 */
package app.sniffer;

import com.google.gson.annotations.SerializedName;

public class FilterConfig {
    @SerializedName("name")
    public String name;

    @SerializedName("pattern")
    public String pattern;
}
