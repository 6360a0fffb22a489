package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import d.b.c.j_2;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * Shows the review layout. Uses the activity itself as the context when getApplicationContext()
 * returns null.
 */
public class InAppReviewActivity extends j_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_review);
        Context context = getApplicationContext();
        if (context == null) {
            context = this;
        }
        e.d.b.d.a.e.b reviewManager = new e.d.b.d.a.e.b(context);
        Handler h = new Handler(Looper.getMainLooper());
    }
}
