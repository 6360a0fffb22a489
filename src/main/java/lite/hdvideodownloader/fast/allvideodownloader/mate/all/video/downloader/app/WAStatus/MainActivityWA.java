/*
 * Shows status files on three tabbed pages and keeps tabs and pages in step in both directions: a
 * tab tap moves the ViewPager through the tab listener, and a swipe selects the matching tab
 * through the page listener. Permission results for request 1234 either ask again through a dialog
 * or, once granted, restart the activity, so its pages are built anew. Every resume points
 * StatusDirectories' static download and share paths at the downloader's folder, choosing the path
 * by Android version.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.status.adapter.StatusPagerAdapter;
import app.status.StatusDirectories;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class MainActivityWA extends AppCompatActivity {

    /**
     * Read and write storage permissions, asked for again with request code 1234 from the denial
     * dialog.
     */
    public static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onBackPressed() {
        // Back presses go to the dispatcher, which runs any registered callbacks before the
        // default handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main_wa);
        MaterialToolbar materialToolbar = findViewById(R.id.toolbarMainActivity);
        this.tabLayout = findViewById(R.id.tabLayout);
        this.viewPager = findViewById(R.id.viewPager);
        RelativeLayout relativeLayout = findViewById(R.id.NightMoodLayout);
        getDelegate().setSupportActionBar(materialToolbar);
        PreferenceManager.getDefaultSharedPreferences(this);

        TabLayout.Tab whatsappTab = this.tabLayout.newTab();
        whatsappTab.setText("Whatsapp");
        // The second argument selects a tab only while the layout is still empty, so the first tab
        // starts selected and the later ones do not.
        this.tabLayout.addTab(whatsappTab, this.tabLayout.getTabCount() == 0);
        TabLayout.Tab businessTab = this.tabLayout.newTab();
        businessTab.setText("W Bussines");
        this.tabLayout.addTab(businessTab, this.tabLayout.getTabCount() == 0);
        TabLayout.Tab gbTab = this.tabLayout.newTab();
        gbTab.setText("GB");
        this.tabLayout.addTab(gbTab, this.tabLayout.getTabCount() == 0);

        // The adapter receives the tab count, 3 here, so pages match tabs one to one by position.
        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), this.tabLayout.getTabCount());
        this.viewPager.setAdapter(pagerAdapter);
        // Swiping to a page selects the tab at the same position.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));

        // Show the page of the selected tab
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MainActivityWA.this.viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab does nothing, since the page already matches it.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        this.tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this screen's request code 1234 are handled; others just pass through
        // super.
        if (requestCode != 1234) {
            return;
        }
        // An empty result array means the request was interrupted, and it is treated like a
        // denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only the first grant result decides. On denial, the dialog's Ok asks again, which
            // brings a fresh result back to this method, while No just closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Allow Permission").setMessage("Need Storage Access for downloading Whatsapp Status.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    // requestPermissions exists from API 23, the level where runtime permissions
                    // begin.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        MainActivityWA.this.requestPermissions(MainActivityWA.PERMISSIONS, 1234);
                    }
                }
            }).setNegativeButton("No", null).show();
            // getButton returns the buttons only after show().
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            return;
        }
        // Once granted, this copy finishes and a fresh one starts, so the pages are created again
        // with storage access.
        finish();
        startActivity(new Intent(this, MainActivityWA.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so both static paths are set again each time the screen
        // returns to the front.
        File rootDownloadFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Download/All Downloader 2021");
        File rootShareFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Download/All Downloader 2021");
        File publicDownloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "All Downloader 2021");
        File publicShareFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "All Downloader 2021");
        // Both directories point to the downloader's folder, Download/All Downloader 2021. From
        // API 30 it is resolved under the public Downloads directory; on earlier versions it is
        // under the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StatusDirectories.downloadDirectory = publicDownloadFolder.getAbsolutePath();
            StatusDirectories.shareDirectory = publicShareFolder.getAbsolutePath();
            // Returning here keeps the older-version assignments below from overwriting the API 30
            // paths.
            return;
        }
        StatusDirectories.downloadDirectory = rootDownloadFolder.getAbsolutePath();
        StatusDirectories.shareDirectory = rootShareFolder.getAbsolutePath();
    }

}
