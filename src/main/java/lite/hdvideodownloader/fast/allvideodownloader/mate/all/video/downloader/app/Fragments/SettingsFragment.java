/*
 * Keeps two browser settings in step with the preference screen. Any change to a list preference
 * arrives in onSharedPreferenceChanged, which reads the stored string and passes it to
 * updatePreferenceValue. That method copies the home page or download limit into BrowserFragment's
 * static fields and shows the chosen entry as the summary. The listener is registered when the
 * preferences are created and removed in onDestroyView, so summaries change only after a value
 * changes.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.browser2.BrowserFragment;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    // Stores the new value of a list preference and shows the chosen entry as its summary
    public void updatePreferenceValue(Preference preference, String value) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            if (listPreference.getKey().equals("HomePageKey")) {
                BrowserFragment.homePage = value;
            } else if (listPreference.getKey().equals("downloadLimitKey")) {
                // parseInt needs a decimal string such as "3" and throws NumberFormatException on
                // anything else.
                BrowserFragment.downloadLimit = Integer.parseInt(value);
            }
            // findIndexOfValue gives -1 when the value is not among the entry values, and the
            // summary is then left unchanged.
            int index = listPreference.findIndexOfValue(value);
            if (index >= 0) {
                CharSequence charSequence = listPreference.getEntries()[index];
                listPreference.setSummary(charSequence);
            }
        }
    }

    // Builds the screen from xml/preferences and starts listening for its changes.
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view goes away keeps a detached fragment from receiving later
        // changes.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Preference preference = this.findPreference(key);
        if (preference != null && preference instanceof ListPreference) {
            // A key with no stored string yields "", and that is what gets passed on.
            String value = sharedPreferences.getString(preference.getKey(), "");
            if (preference.getKey().equals("HomePageKey")) {
                BrowserFragment.homePage = value;
            } else if (preference.getKey().equals("downloadLimitKey")) {
                BrowserFragment.downloadLimit = Integer.parseInt(value);
            }
            this.updatePreferenceValue(preference, value);
        }
    }
}
