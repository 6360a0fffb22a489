/*
 * Wraps the default SharedPreferences to store plain strings and string lists. A list is kept as
 * one string, its elements joined by a fixed separator, and getList splits that string back into
 * elements. All writes use apply, so the in-memory value updates at once and is written to disk
 * later.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PreferenceStore {

    public SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putList(String key, ArrayList<String> list) {
        Objects.requireNonNull(key);
        String[] entries = list.toArray(new String[list.size()]);
        // An element that itself contains the separator comes back from getList as several
        // elements.
        prefs.edit().putString(key, TextUtils.join("\u201a\u2017\u201a", entries)).apply();
    }

    public void putString(String key, String value) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        prefs.edit().putString(key, value).apply();
    }

    // Records the type of a downloaded file under the file's name.
    public void saveFileType(String name, String type) {
        putString(name, type);
    }

    // A missing key reads as an empty string, which TextUtils.split turns into an empty list. A
    // stored list holding only one empty string also comes back empty.
    public ArrayList<String> getList(String key) {
        String joinedString = prefs.getString(key, "");
        return new ArrayList<>(Arrays.asList(TextUtils.split(joinedString, "\u201a\u2017\u201a")));
    }

}
