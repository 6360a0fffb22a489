/*
 * Runs the app from its launcher activity and follows the screens it opens, printing each screen's
 * visible texts and saving a picture of it. NATIVE graphics mode makes drawing produce real
 * pixels. The qualifiers give a phone-sized, extra-high-density screen, so the pictures have
 * realistic sizes. start builds the splash, advances virtual time past its timer, and hands each
 * next intent to open. open builds that activity, idles the looper, and passes it to show, which
 * prints and draws.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the launcher activity as a device would, lets the
 * splash timer run out, opens the screen it asks for (and, past a first run's consent, the main
 * screen), prints each screen's visible texts and saves a PNG of it. Not a test: surefire's default patterns leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The activity is taken from the manifest's launcher entry and loaded by name, so the
        // command follows whatever activity is marked as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(splash);
        // 11 s of virtual time, past the splash timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Activity screen = open(shadowOf(splash).getNextStartedActivity());
        // A first run's consent screen: accept it as a user does, and show the screen it opens
        if (screen != null && screen.findViewById(R.id.btnstart) != null) {
            screen.findViewById(R.id.btnstart).performClick();
            open(shadowOf(screen).getNextStartedActivity());
        }
    }

    private static Activity open(Intent next) throws Exception {
        // Returns null when the previous screen started nothing.
        if (next == null) {
            return null;
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs posted work so the screen is drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        show(screen);
        return screen;
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getName());
        printTexts(root);
        // createBitmap rejects zero sizes, so this relies on setup having laid out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under "target" and named by simple class name, so a later run overwrites it.
        File png = new File("target", activity.getClass().getSimpleName() + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png);
    }

    private static void printTexts(View view) {
        // A view that isn't visible is skipped with all its children, so hidden subtrees print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out; buttons and other TextView subclasses print
        // under their own class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
