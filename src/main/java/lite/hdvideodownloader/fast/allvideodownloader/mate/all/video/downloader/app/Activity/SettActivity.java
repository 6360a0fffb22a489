package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import android.os.Bundle;

import d.b.c.j_2;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * Settings screen: sets the layout and the title "Settings".
 */
public class SettActivity extends j_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        r().p(true);
        r().u("Settings");
    }
}
