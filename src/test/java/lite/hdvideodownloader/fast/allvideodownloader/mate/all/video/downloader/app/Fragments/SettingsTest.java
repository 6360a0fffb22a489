/*
 * Checks that changing the home-page and download-limit list preferences in SettActivity's
 * settings screen updates BrowserFragment's static fields. It also checks that each preference's
 * summary shows the chosen entry.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Fragments;

import static org.junit.Assert.assertEquals;

import androidx.preference.ListPreference;

import app.browser2.BrowserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.SettActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choosingHomePageAndLimitUpdatesBrowserAndSummary() {
        SettActivity activity = Robolectric.buildActivity(SettActivity.class).setup().get();
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);

        ListPreference homePage = settings.findPreference("HomePageKey");
        // Setting the value in code is enough, with no click needed. The static home page follows,
        // and the summary shows the entry's label, "Bing", rather than the URL.
        homePage.setValue("https://www.bing.com");
        assertEquals("https://www.bing.com", BrowserFragment.homePage);
        assertEquals("Bing", homePage.getSummary());

        ListPreference limit = settings.findPreference("downloadLimitKey");
        limit.setValue("3");
        // The stored string "3" becomes the int 3, and the summary is built around the number.
        assertEquals(3, BrowserFragment.downloadLimit);
        assertEquals("3 downloads at a time", limit.getSummary());
    }
}
