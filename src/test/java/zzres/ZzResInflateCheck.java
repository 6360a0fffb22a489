package zzres;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.PopupMenu;
import android.view.animation.AnimationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.SettActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

@RunWith(RobolectricTestRunner.class)
public class ZzResInflateCheck {
    @Test
    public void all() throws Exception {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder bad = new StringBuilder();
        for (Field f : R.layout.class.getFields()) {
            try { LayoutInflater.from(a).inflate(f.getInt(null), null); }
            catch (Throwable t) { bad.append("layout ").append(f.getName()).append(": ").append(t).append(" / ").append(t.getCause()).append('\n'); }
        }
        for (Field f : R.menu.class.getFields()) {
            try { PopupMenu p = new PopupMenu(a, a.getWindow().getDecorView()); p.getMenuInflater().inflate(f.getInt(null), p.getMenu());
                  new androidx.appcompat.view.SupportMenuInflater(a).inflate(f.getInt(null), new androidx.appcompat.view.menu.MenuBuilder(a)); }
            catch (Throwable t) { bad.append("menu ").append(f.getName()).append(": ").append(t).append('\n'); }
        }
        for (Field f : R.drawable.class.getFields()) {
            try { a.getDrawable(f.getInt(null)); } catch (Throwable t) { bad.append("drawable ").append(f.getName()).append(": ").append(t).append('\n'); }
        }
        AnimationUtils.loadAnimation(a, R.anim.shake);
        try { Robolectric.buildActivity(SettActivity.class).setup(); } catch (Throwable t) { bad.append("sett: ").append(t).append(" / ").append(t.getCause()).append('\n'); }
        System.out.println("RESCHECK:\n" + bad);
        if (bad.length() > 0) throw new AssertionError(bad.toString());
    }
}
