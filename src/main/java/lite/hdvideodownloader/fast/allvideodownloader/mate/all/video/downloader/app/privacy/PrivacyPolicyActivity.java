/*
 * Shows the privacy policy screen. The start button stores acceptance as the boolean "SAVE" in the
 * "best.video.downloader" preferences, closes this screen and opens MainActivity, while the two
 * links open the policy and terms pages in an external viewer.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.privacy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class PrivacyPolicyActivity extends AppCompatActivity {

    public Button startButton;
    public TextView termsLink, privacyLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        startButton = findViewById(R.id.btnstart);
        privacyLink = findViewById(R.id.mprivacy);
        termsLink = findViewById(R.id.mtandc);

        startButton.setOnClickListener(v -> {
            SharedPreferences preferences = getSharedPreferences("best.video.downloader", MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("SAVE", true);
            // apply writes in the background, so the click handler does not wait on disk before
            // moving on.
            editor.apply();
            // Finishing this activity keeps it out of the back stack, so Back from MainActivity
            // does not return to the policy screen.
            PrivacyPolicyActivity.this.finish();
            Intent intent = new Intent(PrivacyPolicyActivity.this, MainActivity.class);
            startActivity(intent);
        });

        privacyLink.setOnClickListener(v -> {
            // ACTION_VIEW with a web address hands the page to whichever installed app handles
            // such links.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://legal.example/privacy.html"));
            startActivity(intent);
        });

        termsLink.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://legal.example/terms.html"));
            startActivity(intent);
        });
    }
}
