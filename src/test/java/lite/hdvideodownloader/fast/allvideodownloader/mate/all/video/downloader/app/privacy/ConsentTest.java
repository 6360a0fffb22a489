/*
 * Robolectric tests of PrivacyPolicyActivity. Pressing its start button records consent in shared
 * preferences and hands over to MainActivity, and its two link views open web pages through
 * ACTION_VIEW intents.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @Test
    public void startStoresConsentAndOpensMain() {
        // setup() takes the activity through create, start and resume, so startButton and the
        // links are bound before they are clicked.
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("best.video.downloader", PrivacyPolicyActivity.MODE_PRIVATE);
        // A new activity has no "SAVE" key, read as false, so the later true can only come from
        // the click.
        assertFalse(prefs.getBoolean("SAVE", false));

        activity.startButton.performClick();
        assertTrue(prefs.getBoolean("SAVE", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows that the click also called finish() on the policy screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksOpenTheirPages() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        activity.privacyLink.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://legal.example/privacy.html", privacy.getDataString());

        activity.termsLink.performClick();
        // getNextStartedActivity removes the intent it returns, so this call sees the terms intent
        // and not the privacy one again.
        assertEquals("https://legal.example/terms.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
