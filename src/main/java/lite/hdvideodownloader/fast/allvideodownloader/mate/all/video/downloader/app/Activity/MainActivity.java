/*
 * Builds the main screen: it loads an ad, places a BrowserFragment in fragment_container and wires
 * the four bottom tabs to listener classes that each receive this activity. The fragment gets the
 * addNewTab and url arguments when the intent carries an addNewTab extra or is an ACTION_VIEW with
 * data; otherwise it starts with no arguments. Back handling reads and changes the
 * BrowserFragment's static web view and download button and the shown fragment's layouts, so it
 * depends on state the fragment owns.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.browser2.BrowserFragment;
import app.nav.BackButtonListener;
import app.nav.BrowserTabListener;
import app.nav.DownloadedTabListener;
import app.nav.SettingsTabListener;
import app.util.AdManager;
import app.sniffer.webclient.BrowserWebView;

import java.util.ArrayList;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * Hosts fragment_container with a bottom bar of four tabs. The tabs list and activeTabIndex are
 * static and shared across instances.
 */
public class MainActivity extends AppCompatActivity {

    public static ArrayList<BrowserWebView> tabs;
    public static int activeTabIndex = 0;
    public BottomNavigationView bottomNavigation;
    /**
     * Set to this in onCreate and set again in onResume.
     */
    public MainActivity mainInstance;
    public RelativeLayout progressTab, downloadedTab, settingsTab, homeTab;
    /**
     * These icons are swapped in onBackPressed to mark the browser tab as selected.
     */
    public ImageView progressIcon, downloadedIcon, settingsIcon, homeIcon;

    /**
     * When another screen is showing, back first returns to a fresh BrowserFragment. Otherwise it
     * steps back through web history. When there is no history, back goes to the dispatcher.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        // Any fragment other than the browser is replaced by a new BrowserFragment with no
        // animation, and the bottom bar and icons are reset so the browser tab looks selected.
        if (!(currentFragment instanceof BrowserFragment)) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.setCustomAnimations(0, 0);
            ft.replace(R.id.fragment_container, new BrowserFragment());
            ft.commit();

            bottomNavigation.setSelectedItemId(R.id.nav_browser);
            homeIcon.setImageResource(R.drawable.browser_icon_select);
            progressIcon.setImageResource(R.drawable.progress_icon);
            downloadedIcon.setImageResource(R.drawable.downloaded_icon);
            settingsIcon.setImageResource(R.drawable.settings_icon);
        } else {
            // Because canGoBack was true, there is a history entry before the current one, so the
            // lookup at the current index minus one below stays in range.
            if (BrowserFragment.currentWebView != null && BrowserFragment.currentWebView.canGoBack()) {
                BrowserFragment shownBrowser = (BrowserFragment) currentFragment;

                // When the current page is about:blank, going back hides the home page layout and
                // shows the web view, the action bar and the download button again.
                if (BrowserFragment.currentWebView.getOriginalUrl()
                        .equals("about:blank")) {
                    BrowserFragment.currentWebView.goBack();
                    shownBrowser.homePageLayout.setVisibility(View.GONE);
                    shownBrowser.webViewContainer.setVisibility(View.VISIBLE);
                    ((AppCompatActivity) shownBrowser.getActivity()).getSupportActionBar().show();
                    BrowserFragment.downloadBtnLayout.setVisibility(View.VISIBLE);
                } else {
                    WebBackForwardList history = BrowserFragment.currentWebView.copyBackForwardList();
                    // When going back lands on about:blank, the home page is rebuilt and shown in
                    // place of the web view. Going back finishes later, so the entry it lands on is
                    // read from the history, and it starts after setupHomePage, whose load of
                    // about:blank it then replaces.
                    if (history.getItemAtIndex(history.getCurrentIndex() - 1).getOriginalUrl()
                            .equals("about:blank")) {
                        shownBrowser.homePageLayout.setVisibility(View.VISIBLE);
                        shownBrowser.webViewContainer.setVisibility(View.GONE);
                        BrowserFragment.downloadBtnLayout.setVisibility(View.GONE);
                        shownBrowser.setupHomePage();
                    }
                    BrowserFragment.currentWebView.goBack();
                }
            } else {
                // With no web view or no back history, the press is passed on to the activity's
                // back dispatcher.
                this.getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedBundle) {
        super.onCreate(savedBundle);
        setContentView(R.layout.activity_main);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        Intent intent = getIntent();

        mainInstance = this;

        // Only the key is checked, so an addNewTab extra set to false still opens a new tab; url
        // is null when the intent has no url extra.
        Boolean addNewTab = intent.hasExtra("addNewTab");
        AdManager.getInstance().loadAd(this);
        if (addNewTab) {
            Fragment browserTab = new BrowserFragment();
            String url = intent.getStringExtra("url");

            Bundle args = new Bundle();
            args.putBoolean("addNewTab", true);
            args.putString("url", url);
            browserTab.setArguments(args);

            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.setCustomAnimations(0, 0);
            ft.replace(R.id.fragment_container, browserTab);
            ft.commit();
            bottomNavigation.setSelectedItemId(R.id.nav_browser);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String stringExtra = null;
            if (getIntent().getData() != null) {
                Uri data = getIntent().getData();
                stringExtra = data.getScheme() +
                        ":" + data.getEncodedSchemeSpecificPart();
            }
            System.out.println("stringExtra = " + stringExtra);
            if (stringExtra != null) {
                Fragment browserTab = new BrowserFragment();
                Bundle args = new Bundle();
                args.putBoolean("addNewTab", true);
                args.putString("url", stringExtra);
                browserTab.setArguments(args);

                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                ft.setCustomAnimations(0, 0);
                ft.replace(R.id.fragment_container, browserTab);
                ft.commit();
            } else {
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                ft.setCustomAnimations(0, 0);
                ft.replace(R.id.fragment_container, new BrowserFragment());
                ft.commit();
            }
            bottomNavigation.setSelectedItemId(R.id.nav_browser);
        } else {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.setCustomAnimations(0, 0);
            ft.replace(R.id.fragment_container, new BrowserFragment());
            ft.commit();
            bottomNavigation.setSelectedItemId(R.id.nav_browser);
        }

        // The listener only lets an item show as selected. Tab switching goes through the click
        // listeners set on the four layouts below.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> true);
        //Initialize Views
        homeTab = findViewById(R.id.mhome);
        progressTab = findViewById(R.id.dprog);
        downloadedTab = findViewById(R.id.downloaded);
        settingsTab = findViewById(R.id.setting);

        homeIcon = findViewById(R.id.mmhome);
        progressIcon = findViewById(R.id.ddprog);
        downloadedIcon = findViewById(R.id.ddownloaded);
        settingsIcon = findViewById(R.id.ssetting);
        //Set Click Listeners
        homeTab.setOnClickListener(new BackButtonListener(this));
        progressTab.setOnClickListener(new BrowserTabListener(this));
        downloadedTab.setOnClickListener(new DownloadedTabListener(this));
        settingsTab.setOnClickListener(new SettingsTabListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        mainInstance = this;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
