/*
 * Shows the settings layout and sets the action bar title to Settings with the up arrow enabled.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class SettActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Settings");
    }
}
