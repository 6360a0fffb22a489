package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Fragments;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.browser2.BrowserFragment;

import d.r.g_2;

public class SettingsFragment extends g_2 implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Stores the new value of a list preference and shows the chosen entry as its summary
    public void updatePreferenceValue(Preference preference, String value) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // The key checks and the summary update run for any list preference; other keys only
            // get their summary refreshed.
            if (listPreference.u.equals("HomePageKey")) {
                BrowserFragment.homePage = value;
            } else if (listPreference.u.equals("downloadLimitKey")) {
                // parseInt throws NumberFormatException on a non-numeric value, so every download
                // limit entry must be a whole number.
                BrowserFragment.downloadLimit = Integer.parseInt(value);
            }
            int index = listPreference.L(value);
            // A negative index leaves the current summary in place.
            if (index >= 0) {
                CharSequence charSequence = listPreference.Z[index];
                listPreference.I(charSequence);
            }
        }
    }

    @Override
    public void Q() {
        f0.g.l().unregisterOnSharedPreferenceChangeListener(this);
        N = true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = this.b(key);
        // Changed keys with no matching list preference on this screen are ignored.
        if (preference != null && preference instanceof ListPreference) {
            // A missing value reads as an empty string, and parseInt would throw on it for the
            // download limit key.
            String value = sharedPreferences.getString(preference.u, "");
            if (preference.u.equals("HomePageKey")) {
                BrowserFragment.homePage = value;
            } else if (preference.u.equals("downloadLimitKey")) {
                BrowserFragment.downloadLimit = Integer.parseInt(value);
            }
            // updatePreferenceValue sets the same static field again before it refreshes the
            // summary.
            this.updatePreferenceValue(preference, value);
        }
    }
}
