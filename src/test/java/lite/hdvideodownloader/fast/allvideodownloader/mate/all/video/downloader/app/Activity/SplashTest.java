/*
 * Tests Splash's timed progress bar and what it opens next, on Robolectric's paused main looper.
 * wait advances virtual time and runs whatever falls due, so no real seconds pass. next reads the
 * next activity started by the splash. AdManager's singleton is cleared before each test so an ad
 * left by one test can't change the flow of another.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util.AdManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.privacy.PrivacyPolicyActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void freshProcess() {
        AdManager.instance = null;
    }

    public static void wait(int millis) {
        // Runs every main-looper task due within millis of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String next(Splash splash) {
        // Consumes the recorded intent and returns null when nothing was started.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void barGrowsThenFirstRunOpensConsent() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).create();
        Splash splash = controller.get();
        // Only create has run, so the bar shows its starting 10.
        assertEquals(10, splash.progressBar.getProgress());

        controller.start().resume();
        wait(2500);
        // At 2.5 s of virtual time the bar is at 20, and by 7.5 s it is at least 60, with no
        // screen opened yet.
        assertEquals(20, splash.progressBar.getProgress());
        wait(5000);
        assertTrue(splash.progressBar.getProgress() >= 60);
        assertNull(next(splash));

        wait(3000);
        // By 10.5 s the consent screen is opened and the splash is finishing.
        assertEquals(PrivacyPolicyActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void afterConsentOpensMain() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Written after setup but before the timer ends, so the SAVE flag is read when the splash
        // decides where to go.
        splash.getSharedPreferences("best.video.downloader", Splash.MODE_PRIVATE).edit().putBoolean("SAVE", true).commit();
        wait(10500);
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void interstitialOpensNextScreenWhenClosed() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        wait(100);
        // The ad is set 100 ms in. At 10.1 s nothing has been opened, and at 11.1 s the consent
        // screen opens and the ad field is cleared.
        AdManager.getInstance().interstitialAd = new com.google.android.gms.ads.interstitial.InterstitialAd();
        wait(10000);
        assertNull(next(splash));

        wait(1000);
        assertEquals(PrivacyPolicyActivity.class.getName(), next(splash));
        assertNull(AdManager.getInstance().interstitialAd);
    }
}
