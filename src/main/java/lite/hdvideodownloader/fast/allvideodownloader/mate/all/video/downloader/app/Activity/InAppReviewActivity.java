/*
 * Shows the in-app review layout and creates a Play Core ReviewManager, built from the application
 * context or, when that is null, from the activity itself.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class InAppReviewActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_review);
        Context context = getApplicationContext();
        if (context == null) {
            context = this;
        }
        ReviewManager reviewManager = ReviewManagerFactory.create(context);
    }
}
