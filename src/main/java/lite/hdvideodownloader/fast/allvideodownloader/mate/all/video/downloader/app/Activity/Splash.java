/*
 * Shows the splash screen, starts Mobile Ads initialization with an empty completion callback,
 * requests an ad through AdManager and starts a SplashTimer with this activity. openNextScreen
 * takes a Splash instance and chooses the next screen: MainActivity when the SAVE flag in the
 * best.video.downloader preferences is true, otherwise PrivacyPolicyActivity. The splash is
 * finished in both cases.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.nav.SplashTimer;
import app.util.AdManager;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.privacy.PrivacyPolicyActivity;

public class Splash
        extends AppCompatActivity {

    public ProgressBar progressBar;
    /**
     * Starting value of the progress bar, applied in onCreate.
     */
    public int progress = 10;

    public static void openNextScreen(Splash splash) {

        // A missing key reads as false, so until SAVE is stored as true the privacy policy screen
        // opens.
        boolean consentGiven = splash.getSharedPreferences("best.video.downloader", MODE_PRIVATE).getBoolean("SAVE", false);
        if (consentGiven) {
            splash.finish();
            splash.startActivity(new Intent(splash, MainActivity.class));
        } else {
            splash.startActivity(new Intent(splash, PrivacyPolicyActivity.class));
            splash.finish();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });

        AdManager.getInstance().loadAd(this);

        progressBar = this.findViewById(R.id.progressBar);

        progressBar.setProgress(progress);

        new SplashTimer(this, 10000, 1000, 10000).start();
    }
}
