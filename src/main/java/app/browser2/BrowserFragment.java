/*
 * Hosts the in-app browser: a home page grid of saved sites, a tabbed WebView area, and a download
 * button that turns a detected media link into a download. Tabs live in MainActivity.tabs, and the
 * one shown is held in the static currentWebView. onCreateView restores or creates that tab, and
 * setupHomePage swaps the WebView out for the home layout. highlightDownloadButton records a media
 * link. The download arrow turns it into two VideoFormat entries through showDownloadOptions, and
 * the popup's thumbnail hands them to DownloadClickListener, which ends in startDownload and the
 * download service. A missing storage permission parks the URL in pendingDownloadKey until
 * onRequestPermissionsResult resumes it.
 */
package app.browser2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.browser.AppConstants;
import app.browser.SiteAdapter;
import app.sniffer.FilterConfig;
import app.database.BookmarkDatabase;
import app.dialog.BookmarkDialog;
import app.download.FormatAdapter;
import app.download.VideoFormat;
import app.download.VideoUrlFetcher;
import app.listener.BrowserListener;
import app.network.ApiClient;
import app.sniffer.webclient.BrowserWebView;
import app.util.AdFlags;
import app.util.AdManager;
import app.util.PreferenceStore;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.AdClientFactory;
import com.google.android.gms.internal.ads.AdClientHolder;
import com.google.android.gms.internal.ads.AdListenerWrapper;
import com.google.android.gms.internal.ads.AdLoaderBuilder;
import com.google.android.gms.internal.ads.AdLoaderBuilderTask;
import com.google.android.gms.internal.ads.AdLoaderClient;
import com.google.android.gms.internal.ads.AdLoaderHandle;
import com.google.android.gms.internal.ads.AdLog;
import com.google.android.gms.internal.ads.AdRequestBuilderState;
import com.google.android.gms.internal.ads.AdRequestParcel;
import com.google.android.gms.internal.ads.AdRequestParcelMaker;
import com.google.android.gms.internal.ads.MediaContentImpl;
import com.google.android.gms.internal.ads.MediationAdapterCreator;
import com.google.android.gms.internal.ads.NativeAdImpl;
import com.google.android.gms.internal.ads.NativeAdListenerWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.HistActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.SettActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.AppRetrofit.api;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Browser screen that keeps its active tab, download button and pending download in static fields,
 * so they outlive any one instance and are overwritten each time a view is created. It listens for
 * preference changes from view creation in onCreateView until onDestroyView unregisters it.
 */
public class BrowserFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener, BrowserListener {


    /**
     * Custom action bar layout inflated in onCreateView. urlEditText and stopRefreshButton are
     * found inside it, not in the fragment's own view.
     */
    public View actionBarView;
    public EditText urlEditText;
    /**
     * Static, so startDownload, DownloadAdCallback and onDestroyView all reach the button of the
     * most recently created view. It is hidden on the home page and after each download start.
     */
    public static RelativeLayout downloadBtnLayout;
    public FrameLayout webViewContainer;
    public LinearLayout homePageLayout;
    public ImageButton stopRefreshButton;

    /**
     * Name and pattern pairs read from the pat.json asset. It is replaced with a fresh list on
     * every onCreateView, so it holds only the last parse.
     */
    public static ArrayList<FilterConfig> patterns = new ArrayList<>();
    /**
     * Parsed from the string preference downloadLimitKey in onCreateView.
     * onSharedPreferenceChanged does not update it, so a change takes effect only on the next view
     * creation.
     */
    public static int downloadLimit = 1;
    /**
     * Kept in step with the HomePageKey preference by onCreateView and onSharedPreferenceChanged.
     */
    public static String homePage = "https://www.google.com";
    /**
     * Set to option entry 1's URL just before startDownload, then cleared by startDownload itself
     * and by onDestroyView.
     */
    public static String downloadUrl = null;
    /**
     * URL waiting on the permission result for request code 1000, so onRequestPermissionsResult can resume the download
     * after the grant.
     */
    public String pendingDownloadKey = null;
    /**
     * The tab shown in webViewContainer, taken from MainActivity.tabs. It is null between
     * onDestroyView and the next onCreateView, which is why onPause and onResume check it.
     */
    public static BrowserWebView currentWebView = null;
    /**
     * Set true only when an existing tab is restored in onCreateView.
     */
    public boolean pageLoaded;
    /**
     * Dialog with a transparent window, built from progress_dialog. It is shown while the download
     * arrow looks up a downloadable URL.
     */
    public Dialog progressDialog;
    public static RecyclerView homeTabsRecycler;
    /**
     * siteNames, siteUrls and siteIconCodes are parallel lists: entry i of each describes the same
     * home grid tile, so they must be added to and reordered together.
     */
    public ArrayList<String> siteNames;
    public ArrayList<String> siteUrls;
    public ArrayList<String> siteIconCodes;
    public AlertDialog.Builder dialogBuilder;
    public ProgressBar pageProgress;
    /**
     * Recreated in every setupHomePage call. Both download listeners also use it to record a file
     * name and type before starting a download.
     */
    public PreferenceStore tabStore;
    /**
     * The host activity, captured in onCreateView. Toasts, system service lookups and the click
     * listeners in this class read it when they run.
     */
    public Context context;
    public ClipboardManager clipboardManager;
    public static String currentPattern = "1111111", currentPatternName = "111111122222";

    /**
     * The native ad currently bound to the layout. The load callback destroys it when a newer ad
     * replaces it.
     */
    public NativeAd currentNativeAd;

    /**
     * Rebuilt by showDownloadOptions with two entries for the same link. The popup reads its title
     * from entry 0, and the size and the download come from entry 1.
     */
    public ArrayList<VideoFormat> downloadOptions = new ArrayList<>();

    public BookmarkDialog bookmarkDialog;
    /**
     * pendingUrl and sourceType are written by highlightDownloadButton and read when the download
     * arrow is tapped.
     */
    public static String pendingUrl;
    public static String sourceType = "";
    public ImageButton downloadArrowButton;

    /**
     * Download choice dialog. DownloadClickListener and DownloadAdCallback dismiss it after
     * starting the download.
     */
    public AlertDialog popupDialog;

    public TextView popupTitle;

    /**
     * Its icon is rewritten in every onPrepareOptionsMenu call to show the tab count.
     */
    public MenuItem switchTabItem;

    /**
     * Binds every asset slot of the native ad layout, then fills each slot from the ad's text
     * assets. Each asset is read through a remote call; a RemoteException is logged and turns the
     * value into null. A null value hides that view with INVISIBLE, so the layout keeps its space;
     * the icon uses GONE instead. setNativeAd runs only after all views are filled, and the video
     * controller is wired last.
     */
    public static void populateNativeAdView(BrowserFragment browserFragment, NativeAd nativeAd, NativeAdView nativeAdView) {
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

        TextView headlineView = (TextView) nativeAdView.getHeadlineView();
        // The ad must be the concrete NativeAdImpl type. Any other type throws ClassCastException,
        // which loadNativeAd catches and shows as a toast.
        NativeAdImpl adImpl = (NativeAdImpl) nativeAd;
        String headline;
        try {
            headline = adImpl.textAssets.getHeadline();
        } catch (RemoteException e) {
            AdLog.logError("", e);
            headline = null;
        }
        // A null headline leaves the text view empty. Unlike the other assets, its visibility is
        // never changed.
        headlineView.setText(headline);
        MediaView shownMediaView = nativeAdView.getMediaView();
        shownMediaView.setMediaContent(nativeAd.getMediaContent());

        String body;
        try {
            body = adImpl.textAssets.getBody();
        } catch (RemoteException e) {
            AdLog.logError("", e);
            body = null;
        }
        // Body, call to action, price and store each read their asset twice: once to decide
        // visibility and again for the text. A RemoteException on the second read leaves the view
        // visible with null text.
        if (body == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            TextView bodyView = (TextView) nativeAdView.getBodyView();
            String bodyText;
            try {
                bodyText = adImpl.textAssets.getBody();
            } catch (RemoteException e) {
                AdLog.logError("", e);
                bodyText = null;
            }
            bodyView.setText(bodyText);
        }

        String callToAction;
        try {
            callToAction = adImpl.textAssets.getCallToAction();
        } catch (RemoteException e) {
            AdLog.logError("", e);
            callToAction = null;
        }
        if (callToAction == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            Button callToActionView = (Button) nativeAdView.getCallToActionView();
            String callToActionText;
            try {
                callToActionText = adImpl.textAssets.getCallToAction();
            } catch (RemoteException e) {
                AdLog.logError("", e);
                callToActionText = null;
            }
            callToActionView.setText(callToActionText);
        }

        // The icon is removed from the layout with GONE rather than INVISIBLE, and it is drawn
        // from the drawable already held by the ad.
        if (adImpl.adIcon == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(adImpl.adIcon.imageDrawable);
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        String price;
        try {
            price = adImpl.textAssets.getPrice();
        } catch (RemoteException e) {
            AdLog.logError("", e);
            price = null;
        }
        if (price == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            TextView priceView = (TextView) nativeAdView.getPriceView();
            String priceText;
            try {
                priceText = adImpl.textAssets.getPrice();
            } catch (RemoteException e) {
                AdLog.logError("", e);
                priceText = null;
            }
            priceView.setText(priceText);
        }

        String store;
        try {
            store = adImpl.textAssets.getStore();
        } catch (RemoteException e) {
            AdLog.logError("", e);
            store = null;
        }
        if (store == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            TextView storeView = (TextView) nativeAdView.getStoreView();
            String storeText;
            try {
                storeText = adImpl.textAssets.getStore();
            } catch (RemoteException e) {
                AdLog.logError("", e);
                storeText = null;
            }
            storeView.setText(storeText);
        }
        // The star rating comes through the public getter rather than textAssets, and it is
        // applied to the RatingBar as a float.
        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        String advertiser;
        try {
            advertiser = adImpl.textAssets.getAdvertiser();
        } catch (RemoteException e) {
            AdLog.logError("", e);
            advertiser = null;
        }
        if (advertiser == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            TextView advertiserView = (TextView) nativeAdView.getAdvertiserView();
            String advertiserText = null;
            try {
                advertiserText = adImpl.textAssets.getAdvertiser();
            } catch (RemoteException e) {
                AdLog.logError("", e);
            }
            advertiserView.setText(advertiserText);
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // The ad is handed to the view only once every asset view is bound and filled.
        nativeAdView.setNativeAd(nativeAd);

        // The media content is cast to MediaContentImpl to reach its video source. When the source
        // holds a video, the controller is bound to it, and the hasVideo check below then sees
        // that binding.
        MediaContentImpl mediaContent = (MediaContentImpl) nativeAd.getMediaContent();
        try {
            if (mediaContent.videoSource.getVideo() != null) {
                mediaContent.videoController.setVideo(mediaContent.videoSource.getVideo());
            }
        } catch (RemoteException e) {
            AdLog.logError("Exception occurred while getting video controller", e);
        }
        VideoController vc = mediaContent.videoController;

        // Register the video callback only when the controller is backed by a video
        boolean hasVideo = false;
        // boundVideo is read under the controller's own lock, and only the boolean result is used
        // outside it.
        synchronized (vc.videoLock) {
            if (vc.boundVideo != null) {
                hasVideo = true;
            }
        }
        if (hasVideo) {
            vc.setVideoLifecycleCallbacks(new AdVideoCallback(browserFragment));
        }
    }

    /**
     * Starts the download service for url, or parks the URL behind a storage permission request.
     * With permission granted, a URL already in Downloader_service.urlList only shows a toast.
     * Otherwise the intent carries key with the URL, plus videoName with the title when the title
     * is non-empty. title must not be null, since isEmpty is called on it. On every path,
     * downloadUrl is cleared and the download button is hidden at the end.
     */
    public void startDownload(String url, String title) {
        int check = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check == PackageManager.PERMISSION_GRANTED) {
            boolean start = true;
            if (Downloader_service.urlList != null) {
                // Compared with TextUtils.equals, so a null queued entry never matches; the first
                // match stops the scan.
                for (String queuedUrl : Downloader_service.urlList) {
                    if (TextUtils.equals(queuedUrl, url)) {
                        start = false;
                        Toast.makeText(context, "this file is Already downlaoding", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
            if (start) {
                Intent intent = new Intent(getActivity(), Downloader_service.class);

                // An empty title sends no videoName extra. The retry from
                // onRequestPermissionsResult always passes an empty title.
                if (!title.isEmpty()) {
                    intent.putExtra("videoName", title);
                }
                intent.putExtra("key", url);
                getActivity().startService(intent);
                Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Stored before asking, so the permission callback can pick it up after the user
            // answers.
            pendingDownloadKey = url;

            Activity activity = getActivity();
            // Runtime permissions exist from API 23. The explanation dialog appears only when the
            // system reports that a rationale should be shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("Write Permittion required")
                        .setMessage("To write downlaoded Video in storage we need write permittions")
                        .setPositiveButton("ok", new PermissionRequestListener(this))
                        .setNegativeButton("cancel", new DismissDialogListener(this))
                        .create()
                        .show();
            } else {
                // Request code 1000 must match the case in onRequestPermissionsResult, or the parked download never
                // resumes.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            }
        }
        // Reached on both paths, so the button goes away even while the permission request is
        // still pending.
        downloadUrl = null;
        downloadBtnLayout.setVisibility(View.GONE);
    }

    /**
     * Switches the screen to the home page state. It blanks the current tab, hides progress and
     * the action bar, refreshes the tab counter, wires the home buttons and the search box, and
     * rebuilds the site grid. Callers hide webViewContainer and downloadBtnLayout themselves. It
     * can run many times per view, and each run replaces the listeners and the adapter.
     */
    public void setupHomePage() {
        // about:blank marks a tab as showing the home page; onCreateView and the Home menu item
        // test for the same URL. getOriginalUrl is checked for null first, so a tab with no page
        // yet still gets loaded.
        if (currentWebView.getOriginalUrl() != null && currentWebView.getOriginalUrl().equals("about:blank")) {
            //already about blank
        } else {
            currentWebView.loadUrl("about:blank");
        }
        pageProgress.setVisibility(View.GONE);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.hide();

        ImageButton tabsChooserImageButton = homePageLayout.findViewById(R.id.ib_home_page_tabs);
        TextView txtTabs = homePageLayout.findViewById(R.id.tabText);
        // Counts up to nine are shown as digits, and anything larger shows 9+: 4 tabs show 4, and
        // 12 tabs show 9+. Nothing is written when MainActivity.tabs is null.
        if (MainActivity.tabs != null) {
            switch (MainActivity.tabs.size()) {
                case 0:
                    txtTabs.setText("0");
                    break;
                case 1:
                    txtTabs.setText("1");
                    break;
                case 2:
                    txtTabs.setText("2");
                    break;
                case 3:
                    txtTabs.setText("3");
                    break;
                case 4:
                    txtTabs.setText("4");
                    break;
                case 5:
                    txtTabs.setText("5");
                    break;
                case 6:
                    txtTabs.setText("6");
                    break;
                case 7:
                    txtTabs.setText("7");
                    break;
                case 8:
                    txtTabs.setText("8");
                    break;
                case 9:
                    txtTabs.setText("9");
                    break;
                default:
                    txtTabs.setText("9+");
            }
        }
        tabsChooserImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Replacing this fragment runs its onDestroyView, which clears currentWebView and
                // the static download state.
                ft.replace(R.id.fragment_container, new ChooseTabsFragment());
                ft.commit();

            }
        });

        ImageButton settingsImageButton = homePageLayout.findViewById(R.id.ib_home_page_settings);
        settingsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Show settings when settings button clicked
                startActivity(new Intent(getActivity(), SettActivity.class));
            }
        });

        ImageButton menuButton = homePageLayout.findViewById(R.id.ib_home_page_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(context, view);
                MenuInflater inflater = popup.getMenuInflater();
                // The popup uses the same menu resource as the action bar. Its clicks go to
                // BrowserMenuItemListener, which receives this fragment.
                inflater.inflate(R.menu.browser_options_menu, popup.getMenu());
                // These two toggles act on the loaded page, so the home page menu drops them. They
                // stay in the action bar menu handled by onOptionsItemSelected.
                popup.getMenu().removeItem(R.id.nav_browser_desktop_version);
                popup.getMenu().removeItem(R.id.nav_browser_ad_block);

                popup.show();
                popup.setOnMenuItemClickListener(new BrowserMenuItemListener(BrowserFragment.this));
            }
        });

        final EditText homePageSearchEditText = homePageLayout.findViewById(R.id.et_home_page_seach);
        homePageSearchEditText.setText("");
        homePageSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Returning false for any other action leaves it to the default editor handling.
                if (actionId != EditorInfo.IME_ACTION_GO) {
                    return false;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no network, which counts as
                // offline here.
                if (networkInfo != null && networkInfo.isConnected()) {

                    if (TextUtils.isEmpty(homePageSearchEditText.getText().toString().trim())) {
                        Toast.makeText(context, "please put the  URL first", Toast.LENGTH_SHORT).show();
                    } else {

                        String homePageUrl = homePageSearchEditText.getText().toString().trim();
                        loadUrlInBrowser(formatUrl(homePageUrl));
                        if (!webViewContainer.isShown())
                            webViewContainer.setVisibility(View.VISIBLE);
                        if (homePageLayout.isShown()) {
                            homePageLayout.setVisibility(View.GONE);
                            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                            supportActionBar.show();
                            if (currentWebView != null) {
                                currentWebView.requestFocus();

                            }
                            downloadBtnLayout.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    Snackbar.make(textView, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                }
                // The keyboard is hidden and focus dropped even when nothing was loaded, and true
                // consumes the GO action.
                hideKeyboard(homePageSearchEditText);
                homePageSearchEditText.clearFocus();

                return true;
            }
        });
        tabStore = new PreferenceStore(getActivity());
        // Reads the saved sites. Index i of the three lists belongs to one tile.
        siteNames = tabStore.getList(AppConstants.titleKey);
        siteIconCodes = tabStore.getList(AppConstants.bitmapKey);
        siteUrls = tabStore.getList(AppConstants.urlListKey);

        homeTabsRecycler = homePageLayout.findViewById(R.id.RecyclerHomeTabs);
        // Five-column grid with a fixed size, since the item count is set once per adapter.
        homeTabsRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        homeTabsRecycler.setHasFixedSize(true);
        // The Add tile is appended and then all three lists are reversed, so Add comes first and
        // the saved sites follow in reverse order: stored [A, B] becomes [Add, B, A].
        siteNames.add("Add");
        siteIconCodes.add("ad");
        siteUrls.add("Add");
        Collections.reverse(siteNames);
        Collections.reverse(siteIconCodes);
        Collections.reverse(siteUrls);
        // MainHost carries this fragment to the adapter's click handling.
        SiteAdapter adapter =
                new SiteAdapter(siteNames, siteIconCodes, siteUrls, new MainHost(this));

        homeTabsRecycler.setAdapter(adapter);

        // The action bar's URL field is cleared, since no page is showing.
        urlEditText.setText("");
    }

    /**
     * Builds an ad loader through the ads library's internal builder classes and requests one
     * native ad for the native_id_admob unit. When the ad arrives, populateNativeAdView places it
     * into the ad_container found in view. view must be the fragment's root view holding that
     * container. onCreateView's clipboard check calls this, and so does the clipboard dialog's
     * cancel button.
     */
    public final void loadNativeAd(final View view) {
        Context applicationContext = getActivity().getApplicationContext();
        String adUnitId = getString(R.string.native_id_admob);
        Preconditions.checkNotNull(applicationContext, "context cannot be null");
        AdClientFactory clientFactory = AdClientHolder.INSTANCE.factory;
        MediationAdapterCreator adapterCreator = new MediationAdapterCreator();
        AdLoaderBuilder adLoaderBuilder = new AdLoaderBuilderTask(clientFactory, applicationContext, adUnitId, adapterCreator).create(applicationContext, false);

        NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {

            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                boolean isDestroyed = false;
                NativeAdView adView = view.findViewById(R.id.ad_container);
                // The destroyed-or-finishing check runs only when an ad is already shown. In that
                // case a new ad arriving for a dead activity is destroyed instead of bound.
                if (currentNativeAd != null) {
                    isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed();
                    if (isDestroyed || getActivity().isFinishing() || isDestroyed) {
                        nativeAd.destroy();
                        return;
                    }
                    // The ad shown so far is destroyed before the new one takes its place.
                    currentNativeAd.destroy();
                }
                currentNativeAd = nativeAd;
                // Binding failures, including the NativeAdImpl cast, show up as a toast with the
                // exception message; by then currentNativeAd already points at the new ad.
                try {
                    populateNativeAdView(BrowserFragment.this, nativeAd, adView);
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        try {
            // Remote failures while attaching either listener are only logged; the load still goes
            // ahead below.
            adLoaderBuilder.setNativeAdListener(new NativeAdListenerWrapper(nativeAdListener));
        } catch (RemoteException e) {
            AdLog.logWarning("Failed to add google native ad listener", e);
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                String error = String.format("domain: %s, code: %d, message: %s", adError.errorDomain, adError.errorCode, adError.errorMessage);
            }
        };
        try {
            adLoaderBuilder.setAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            AdLog.logWarning("Failed to set AdListener.", e);
        }

        AdLoader adLoader;
        try {
            // If building throws, a loader around AdLoaderClient is used so the load call below still has an
            // object.
            adLoader = new AdLoader(applicationContext, adLoaderBuilder.build(), AdRequestParcelMaker.INSTANCE);
        } catch (RemoteException e) {
            AdLog.logError("Failed to build AdLoader.", e);
            AdLoaderClient fallbackLoader = new AdLoaderClient();
            adLoader = new AdLoader(applicationContext, new AdLoaderHandle(fallbackLoader), AdRequestParcelMaker.INSTANCE);
        }
        // The request is built from a fresh AdRequestBuilderState holding one test device ID
        // entry, turned into a parcel, and sent through the loader's handle.
        AdRequestBuilderState requestBuilder = new AdRequestBuilderState();
        requestBuilder.testDeviceIds.add("YOUR_TEST_DEVICE_ID");
        AdRequestParcel request = new AdRequestParcel(requestBuilder);
        try {
            adLoader.loaderHandle.loadAd(adLoader.parcelMaker.toParcel(adLoader.appContext, request));
        } catch (RemoteException e) {
            AdLog.logError("Failed to load ad.", e);
        }
    }

    /**
     * Shows the download dialog for options, which must hold at least two entries. Entry 1
     * supplies the URL that is sized and downloaded, and the dialog title comes from
     * downloadOptions entry 0. The interstitial is preloaded here so DownloadClickListener can
     * show it on the thumbnail tap. The size is looked up by a background task, while the dialog
     * appears at once with a spinner.
     */
    public void showDownloadPopup(final ArrayList<VideoFormat> options) {
        try {
            // Loaded only when none is cached, so repeated popups do not start extra loads; any
            // failure is only printed.
            if (AdManager.getInstance().interstitialAd == null) {
                AdManager.getInstance().loadAd(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request code 1213 has no case in onRequestPermissionsResult. startDownload checks permission again when the
        // download is actually started.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1213);
        }

        popupDialog = new AlertDialog.Builder(getActivity()).create();

        View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.topsheet_down_popup, null, false);

        popupDialog.setView(dialogView);
        RecyclerView formatList = dialogView.findViewById(R.id.rec_bottomsheet);
        ImageView thumbnail = dialogView.findViewById(R.id.img_pop_up_download);
        TextView title = dialogView.findViewById(R.id.txt_format);
        TextView sizeText = dialogView.findViewById(R.id.txt_detail);
        ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
        // The header text is fixed, whatever the format is.
        title.setText("Music mp3 file");
        progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<String, String, String>() {
            String content;

            @Override
            protected String doInBackground(String... strings) {
                String result;
                try {
                    // getContentLength makes the connection and reads the Content-Length header;
                    // it gives -1 when the server sends none.
                    URL url = new URL(options.get(1).url);
                    URLConnection urlConnection = url.openConnection();
                    int length = urlConnection.getContentLength();
                    if (urlConnection instanceof HttpURLConnection) {
                        ((HttpURLConnection) urlConnection).disconnect();
                    }
                    // Entry 1 is the one showDownloadOptions marks with duration demo, so it adds
                    // 92000 to the length before formatSizeLabel: a reported 1000000 becomes
                    // 1092000. Any other duration is formatted with formatSize on the raw length.
                    if (TextUtils.equals(options.get(1).duration, "demo")) {
                        length = length + 92000;
                        result = "" + FormatAdapter.formatSizeLabel(length);
                    } else {
                        result = "" + FormatAdapter.formatSize(length);
                    }
                    content = result;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(String sizeLabel) {
                super.onPostExecute(sizeLabel);
                if (sizeLabel != null) {
                    try {
                        // Exceptions while updating the dialog views are only printed.
                        progressBar.setVisibility(View.GONE);
                        sizeText.setText(sizeLabel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute(options.get(1).url);
        // Tapping the thumbnail downloads entry 1 through DownloadClickListener, possibly after an
        // interstitial.
        thumbnail.setOnClickListener(new DownloadClickListener(this, options));

        FormatAdapter adapter = new FormatAdapter(getActivity(), this, options);
        formatList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        Log.i("adap", " set ");
        formatList.setAdapter(adapter);
        popupTitle = dialogView.findViewById(R.id.txt_pop_up_title);
        // The title comes from the fragment's own list, not from options.
        popupTitle.setText(downloadOptions.get(0).title);
        popupDialog.show();

    }

    /**
     * Turns one media link into the two-entry option list and opens the popup. The title is
     * mainTitle, except when mainTitle is empty and the file name guessed from pageUrl lacks
     * "bin"; then the guess is used. For example, mainTitle "" with a pageUrl ending in /clip.mp4
     * gives the title clip.mp4. The clear at the start means each call replaces the list rather
     * than adding to it.
     */
    public void showDownloadOptions(final String link, final String mainTitle, final String pageUrl) {
        downloadOptions.clear();
        String pageTitle = URLUtil.guessFileName(pageUrl, null, null);

        String title = mainTitle;
        if (pageTitle.contains("bin") || !TextUtils.equals(title, "")) {

        } else {
            title = pageTitle;
        }
        // Both entries share the same link and title and differ only in duration. Entry 0 carries
        // demo1, and entry 1 carries demo, which showDownloadPopup tests for.
        VideoFormat format = new VideoFormat();
        format.formatId = "mp4";
        format.duration = "demo1";
        format.title = title;
        format.url = link;
        downloadOptions.add(format);

        VideoFormat downloadFormat = new VideoFormat();
        downloadFormat.formatId = "mp4";
        downloadFormat.duration = "demo";
        downloadFormat.title = title;
        downloadFormat.url = link;
        downloadOptions.add(downloadFormat);
        showDownloadPopup(downloadOptions);
    }


    /**
     * Builds the browser view and decides which tab to show. In order, it reads preferences,
     * schedules the clipboard check, sets up the action bar search field, loads filter patterns,
     * starts the ads SDK, and then picks the tab. It creates the tab list on first use, refills an
     * empty list, or restores MainActivity.activeTabIndex, optionally after adding a tab from the
     * addNewTab and url arguments. The chosen tab ends up as currentWebView, attached at index 0
     * of webViewContainer and pointed at this fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The stored value must parse as an integer. parseInt throws on anything else, and nothing
        // here catches it, so a bad value stops the view from being created.
        String limitValue = sharedPref.getString("downloadLimitKey", "1");
        if (limitValue != null) {
            downloadLimit = Integer.parseInt(limitValue);
        }
        homePage = sharedPref.getString("HomePageKey", "https://www.google.com");

        // Unregistered in onDestroyView, so each view creation pairs with one teardown.
        sharedPref.registerOnSharedPreferenceChangeListener(this);

        final View view = inflater.inflate(R.layout.fragment_browse, container, false);
        final Bundle args = getArguments();




        // Runs two seconds after view creation, on the thread that created the Handler. If the
        // clipboard holds a valid web URL and the prompt has not yet been shown in this process,
        // the clipboard dialog opens and the ad waits for its cancel; otherwise the native ad
        // loads now. With an empty clipboard, getPrimaryClip gives null, the next call throws, and
        // the catch-all swallows it, so neither runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                try {

                    clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData clipData = clipboardManager.getPrimaryClip();

                    CharSequence clipboardString = clipData.getItemAt(0).getText();

                    Log.d("c", clipboardString.toString());

                    ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);

                    String clipboardContent = item.getText().toString();

                    // validUrl needs both URLUtil.isValidUrl and a full Patterns.WEB_URL match.
                    // Text such as hello already fails the URL constructor, so validUrl stays
                    // false.
                    boolean validUrl = false;
                    try {
                        new URL(clipboardContent);

                        validUrl = URLUtil.isValidUrl(clipboardContent) && Patterns.WEB_URL.matcher(clipboardContent).matches();

                    } catch (MalformedURLException ignored) {
                    }

                    // AdFlags.clipboardPromptShown is static, so the prompt appears once per
                    // process, not once per view.
                    if (validUrl && !AdFlags.clipboardPromptShown) {
                        AdFlags.clipboardPromptShown = true;
                        showClipboardDialog(item.getText().toString(), view);
                    } else {
                        loadNativeAd(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);

        // Allowing Fragment Actionbar to attach option menu
        setHasOptionsMenu(true);

        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        supportActionBar.setDisplayShowHomeEnabled(false);
        supportActionBar.setDisplayShowTitleEnabled(false);

        // The custom action bar view is inflated with no parent and then installed; the URL field
        // and the stop/refresh button are found in it.
        actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.search_layout_in_action_bar, null);
        supportActionBar.setCustomView(actionBarView);
        supportActionBar.setDisplayShowCustomEnabled(true);
        // The click and editor listeners set up below read context when they fire, so it is
        // captured here for them.
        context = getActivity();
        urlEditText = actionBarView.findViewById(R.id.et_url_to_load);
        webViewContainer = view.findViewById(R.id.web_view_container);
        pageProgress = view.findViewById(R.id.pb_page_loading);

        stopRefreshButton = actionBarView.findViewById(R.id.ib_browse_search_stop_refresh_clear);

        downloadBtnLayout = view.findViewById(R.id.download_btn);
        homePageLayout = view.findViewById(R.id.layout_browser_home_page);

        try {
            if (AdManager.getInstance().interstitialAd == null) {
                AdManager.getInstance().loadAd(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stop/refresh and the URL field's editor actions go to listener classes that receive this
        // fragment.
        stopRefreshButton.setOnClickListener(new ReloadClickListener(this));
        urlEditText.setOnEditorActionListener(new UrlEditorActionListener(this));
        // Reset before parsing, so patterns from an earlier view do not pile up.
        patterns = new ArrayList<>();
        Activity activity = getActivity();
        // Built once per view and reused by every lookup the download arrow starts.
        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(R.layout.progress_dialog);
        progressDialog = dialogBuilder.create();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        String json = null;
        try {
            // The asset is read in one call sized by available(). If it can't be opened, json
            // stays null.
            InputStream is = getActivity().getAssets().open("pat.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        // Each element needs the string keys name and pattern. A missing key throws JSONException
        // and ends the loop with the earlier entries kept. A null json makes the JSONArray
        // constructor fail, which leaves patterns empty. Both cases land in the catch-all.
        try {
            JSONArray patternArray = new JSONArray(json);
            for (int i = 0; i < patternArray.length(); i++) {
                FilterConfig sitePattern = new FilterConfig();
                JSONObject jsonObject = (JSONObject) patternArray.get(i);
                String name = jsonObject.getString("name");
                String pattern = jsonObject.getString("pattern");
                sitePattern.name = name;
                sitePattern.pattern = pattern;
                patterns.add(sitePattern);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Initializes the ads SDK. The completion callback does nothing, so nothing here waits for
        // it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });


        // First launch: MainActivity.tabs is created with one tab, which becomes currentWebView
        // and is shown as the home page.
        if (MainActivity.tabs == null) {
            MainActivity.tabs = new ArrayList<>();
            MainActivity.tabs.add(createBrowserTab());
            currentWebView = MainActivity.tabs.get(0);
            webViewContainer.addView(currentWebView, 0);

            webViewContainer.setVisibility(View.GONE);
            downloadBtnLayout.setVisibility(View.GONE);
            homePageLayout.setVisibility(View.VISIBLE);
            setupHomePage();
        } else if (MainActivity.tabs.size() == 0) {

            webViewContainer.removeView(currentWebView);
            currentWebView = createBrowserTab();
            MainActivity.tabs.add(currentWebView);
            MainActivity.activeTabIndex = MainActivity.tabs.indexOf(currentWebView);
            webViewContainer.addView(currentWebView, 0);

            webViewContainer.setVisibility(View.GONE);
            downloadBtnLayout.setVisibility(View.GONE);
            homePageLayout.setVisibility(View.VISIBLE);
            setupHomePage();
        } else {
            // With tabs present, a true addNewTab argument opens another tab. It loads the url
            // argument when given and otherwise shows the home page.
            if (args != null) {
                if (args.containsKey("addNewTab")) {
                    boolean addNewTab = args.getBoolean("addNewTab", false);
                    if (addNewTab) {
                        webViewContainer.removeView(currentWebView);
                        currentWebView = createBrowserTab();

                        MainActivity.tabs.add(currentWebView);
                        MainActivity.activeTabIndex = MainActivity.tabs.indexOf(currentWebView);
                        webViewContainer.addView(currentWebView, 0);
                        if (currentWebView != null) {
                            currentWebView.requestFocus();
                        }

                        if (args.containsKey("url")) {
                            String url = args.getString("url");
                            currentWebView.loadUrl(url);
                        } else {
                            webViewContainer.setVisibility(View.GONE);
                            downloadBtnLayout.setVisibility(View.GONE);
                            homePageLayout.setVisibility(View.VISIBLE);
                            setupHomePage();
                        }
                    }
                }
            }

            // activeTabIndex must be a valid index into tabs. The new-tab path above has just set
            // it to the new tab.
            currentWebView = MainActivity.tabs.get(MainActivity.activeTabIndex);

            // A View can have only one parent. A tab restored from an earlier view may still sit
            // in the old container, and addView would throw IllegalStateException if it were not
            // detached first.
            if (currentWebView.getParent() != null) {
                ((ViewGroup) currentWebView.getParent()).removeView(currentWebView);
            }
            // A restored tab counts as loaded, so the button shows refresh rather than stop.
            stopRefreshButton.setImageResource(R.drawable.ic_refresh_black_24dp);
            pageLoaded = true;

            webViewContainer.addView(currentWebView, 0);
            // A tab left on about:blank goes back to the home page. Any other URL, null included,
            // takes the first branch and goes into the action bar field.
            if (!"about:blank".equals(currentWebView.getUrl())) {
                urlEditText.setText(currentWebView.getUrl());
            } else {

                webViewContainer.setVisibility(View.GONE);
                homePageLayout.setVisibility(View.VISIBLE);
                downloadBtnLayout.setVisibility(View.GONE);
                setupHomePage();
            }
        }

        // The download arrow acts on the pendingUrl and sourceType that highlightDownloadButton
        // recorded.
        downloadArrowButton = view.findViewById(R.id.download_btn_arrow);

        downloadArrowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Context toastContext = context;
                // message holds the error to toast at the end; the paths that handle a link return
                // before reaching that toast.
                String message = "";
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // The offline check comes first, so no lookup starts without a network.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    message = "No Internet Connection";
                } else {
                    if (pendingUrl != null) {
                        if (!TextUtils.equals(pendingUrl, "")) {
                            // Links whose lowercase form contains the blocked keyword get a
                            // message dialog and no download.
                            if (pendingUrl.toLowerCase().contains("youtube")) {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                        .setTitle("Message")
                                        .setMessage("Downloading from Youtube is forbidden so enjoy live streaming")
                                        .setPositiveButton("Ok", null).show();
                                Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                negative.setTextColor(Color.BLACK);
                                Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                positive.setTextColor(Color.BLACK);
                            } else if (TextUtils.equals(sourceType, "volley")) {
                                progressDialog.show();
                                String videoUrl = pendingUrl;
                                FragmentActivity hostActivity = getActivity();
                                try {
                                    if (ApiClient.instance == null) {
                                        ApiClient.instance = new ApiClient();
                                    }
                                    ApiClient.instance.retrofit.create(api.class).getVideos(videoUrl)
                                            .enqueue(new VideoInfoCallback(BrowserFragment.this, hostActivity));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (TextUtils.equals(sourceType, "dailymotion")) {
                                progressDialog.show();

                                if (pendingUrl != null && pendingUrl.contains("video")) {
                                    VideoUrlFetcher videoUrlFetcher = new VideoUrlFetcher(getActivity(), pendingUrl, new VideoUrlFetcher.FetchListener() {
                                        @Override
                                        public void onUrlFetched(final String downloadUrl) {
                                            progressDialog.dismiss();
                                            if (!TextUtils.isEmpty(downloadUrl)) {
                                                showDownloadOptions(downloadUrl, "", pendingUrl);
                                            } else {
                                                Toast.makeText(context, "Failed! Please Try Again", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    videoUrlFetcher.execute();
                                }
                            } else {

                                // Any other source is treated as a direct media link and goes
                                // straight to the options popup.
                                showDownloadOptions(pendingUrl, "", pendingUrl);
                            }

                            // Returning here skips the final toast, which is meant only for error
                            // messages.
                            return;
                        } else {

                            // The empty-URL case toasts through the activity, and the other errors
                            // use context; both refer to the host activity.
                            toastContext = getActivity();
                            message = "Invalid URL";
                        }

                    } else {
                        message = pendingUrl + "Something went Wrong Try again";
                    }
                }
                Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
            }
        });
        // Every branch above leaves currentWebView non-null, and this call depends on that.
        currentWebView.setBrowserFragment(this);
        return view;
    }

    /**
     * Clears the static tab and download state, and unregisters the listener registered in onCreateView.
     */
    @Override
    public void onDestroyView() {
        // The WebView itself is not destroyed. It stays in MainActivity.tabs, ready for the next
        // onCreateView to reattach.
        currentWebView = null;
        downloadBtnLayout.setVisibility(View.GONE);
        downloadUrl = null;

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sharedPref.unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroyView();
    }


    /**
     * Handles the action bar menu. It returns true only for the bookmark list and for Home when
     * the page is already blank. Every other item falls through to false, including the ones
     * handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_browser_add_new_tab:
                // The old tab is detached but kept in MainActivity.tabs. The new tab becomes
                // activeTabIndex, and the home page is shown.
                webViewContainer.removeView(currentWebView);
                currentWebView = createBrowserTab();

                MainActivity.tabs.add(currentWebView);
                MainActivity.activeTabIndex = MainActivity.tabs.indexOf(currentWebView);
                webViewContainer.addView(currentWebView, 0);
                currentWebView.requestFocus();
                webViewContainer.setVisibility(View.GONE);
                downloadBtnLayout.setVisibility(View.GONE);
                homePageLayout.setVisibility(View.VISIBLE);
                setupHomePage();

                // Refreshes the menu so onPrepareOptionsMenu redraws the tab count icon.
                getActivity().invalidateOptionsMenu();
                break;

            case R.id.nav_switch_tab:

                // Same transaction as the home page tabs button, so this fragment's view is torn
                // down.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = new ChooseTabsFragment();
                ft.replace(R.id.fragment_container, fragment);
                ft.commit();
                break;
            // The static AdFlags.adBlockEnabled flag is toggled, and the page reloads so the new setting
            // applies.
            case R.id.nav_browser_ad_block:

                if (!item.isChecked()) {
                    item.setChecked(true);
                    AdFlags.adBlockEnabled = true;
                    currentWebView.reload();
                } else {
                    item.setChecked(false);
                    AdFlags.adBlockEnabled = false;
                    currentWebView.reload();
                }
                break;
            case R.id.nav_browser_desktop_version:
                // Desktop mode swaps in a fixed desktop user-agent string, and null restores the
                // WebView default. onPrepareOptionsMenu detects the mode by comparing with the
                // same literal, so the two copies must match.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    currentWebView
                            .getSettings()
                            .setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1");
                } else {
                    item.setChecked(false);
                    currentWebView.getSettings().setUserAgentString(null);

                }
                currentWebView.reload();

                break;
            case R.id.nav_browser_history:

                startActivity(new Intent(context, HistActivity.class));

                break;

            case R.id.nav_browser_forward:

                // Moves forward only when the tab has forward history; otherwise a toast is shown.
                if (currentWebView != null && currentWebView.canGoForward())
                    currentWebView.goForward();
                else
                    Toast.makeText(context, "Already on last page", Toast.LENGTH_SHORT).show();
                break;

            case R.id.nav_Addbookmark:
                showAddBookmarkDialog();
                break;
            // BookmarkDialog receives this fragment. Failures while building or showing it are
            // only printed.
            case R.id.nav_bookmark:
                try {
                    bookmarkDialog = new BookmarkDialog(getActivity(), this);

                    bookmarkDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            case R.id.nav_browser_Home_page:
                //load home page
                if (currentWebView != null) {
                    // Already on about:blank means the home page is showing, so nothing changes.
                    String url = currentWebView.getOriginalUrl();
                    if ("about:blank".equals(url)) {
                        return true;
                    } else {
                        webViewContainer.setVisibility(View.GONE);
                        homePageLayout.setVisibility(View.VISIBLE);
                        downloadBtnLayout.setVisibility(View.GONE);
                        setupHomePage();
                        urlEditText.setText("");
                    }

                } else {
                    Toast.makeText(context, "Something went Wrong Reload the page", Toast.LENGTH_SHORT).show();
                }
        }
        return false;
    }

    /**
     * Only the shown tab is paused here; the other tabs in MainActivity.tabs are left as they are.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (currentWebView != null)
            currentWebView.onPause();
    }

    /**
     * Syncs the menu state each time the menu is prepared. It checks desktop mode and ad block
     * from the current state, forces overflow icons to show, and picks the tab icon.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (currentWebView != null)
            if (("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1").equals(currentWebView.getSettings().getUserAgentString())) {
                menu.findItem(R.id.nav_browser_desktop_version).setChecked(true);
            }
        if (AdFlags.adBlockEnabled) {
            menu.findItem(R.id.nav_browser_ad_block).setChecked(true);
        }

        if (menu != null) {


            // setOptionalIconsVisible is not public on MenuBuilder, so it is reached by reflection
            // to show icons in the overflow menu. Any failure is only logged.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    Log.e(BrowserFragment.class.getSimpleName(), "onMenuOpened...unable to set icons for overflow menu", e);
                }
            }

        }
        // Icons exist for 0 through 9 tabs; 10 or more use the 9+ icon.
        switchTabItem = menu.findItem(R.id.nav_switch_tab);
        if (MainActivity.tabs != null) {
            switch (MainActivity.tabs.size()) {
                case 0:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_blank_black_24dp));
                    break;
                case 1:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_1));
                    break;
                case 2:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_2));
                    break;
                case 3:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_3));
                    break;
                case 4:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_4));
                    break;
                case 5:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_5));
                    break;
                case 6:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_6));
                    break;
                case 7:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_7));
                    break;
                case 8:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_8));
                    break;
                case 9:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9));
                    break;
                default:
                    switchTabItem.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.ic_tab_9plus));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the shown tab is resumed, mirroring onPause.
        if (currentWebView != null)
            currentWebView.onResume();
    }

    @Override
    public void onStart() {
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                getResources().getString(R.string.down_pref), Context.MODE_PRIVATE);
        sharedPref.contains(getString(R.string.tips_seen_key));
        super.onStart();
    }

    /**
     * Prefills the title and URL from the current tab and, on Add, inserts one row into the
     * bookmark table. Both fields must be non-empty after trimming; otherwise a toast appears and
     * the dialog stays open. The database is opened for the insert and closed right after it.
     */
    public final void showAddBookmarkDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();


        View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.bookmark_dialog, null, false);

        dialog.setView(dialogView);
        final EditText titleE = dialogView.findViewById(R.id.title);
        final EditText linkE = dialogView.findViewById(R.id.link);
        titleE.setText(currentWebView.getTitle());
        linkE.setText(currentWebView.getUrl());

        Button add = dialogView.findViewById(R.id.Add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bookmarkTitle = titleE.getText().toString().trim();
                String bookmarkLink = linkE.getText().toString().trim();
                if (TextUtils.equals(bookmarkTitle, "") || TextUtils.equals(bookmarkLink, "")) {
                    Toast.makeText(getActivity(), "Both Fields are required", Toast.LENGTH_SHORT).show();
                } else {
                    // The time column stores the current epoch milliseconds as text.
                    String time = String.valueOf(System.currentTimeMillis());
                    BookmarkDatabase bookmarkDb = new BookmarkDatabase(getActivity());
                    bookmarkDb.database = bookmarkDb.openDatabase();
                    ContentValues values = new ContentValues();
                    values.put("title", bookmarkTitle == null ? "Web Page" : bookmarkTitle);
                    values.put("url", bookmarkLink == null ? "about:blank" : bookmarkLink);
                    values.put("time", time == null ? "Web Page" : time);

                    bookmarkDb.database.insert("bookmark", null, values);

                    bookmarkDb.database.close();

                    Toast.makeText(getActivity(), "Added TO Bookmarks", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }

            }

        });


        dialog.show();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The home page popup inflates the same menu resource and removes two items from its copy.
        inflater.inflate(R.menu.browser_options_menu, menu);
    }

    /**
     * Only code 1000 from startDownload is handled. grantResults[0] belongs to the first
     * permission in that request, READ_EXTERNAL_STORAGE. When it is granted and a download is
     * parked, startDownload runs again with an empty title, and that call rechecks
     * WRITE_EXTERNAL_STORAGE.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (pendingDownloadKey != null) {
                        startDownload(pendingDownloadKey, "");
                    }
                } else {
                    Toast.makeText(context, "Permition Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Only the "HomePageKey" key updates homePage. Other keys are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("HomePageKey")) {
            String url = sharedPreferences.getString("HomePageKey", homePage);
            homePage = url;
        }
    }


    public String formatUrl(String urlString) {
        String fullUrl = urlString;
        if (!urlString.startsWith("http://") && !urlString.startsWith("https://"))
            fullUrl = "http://" + urlString;

        if (Patterns.WEB_URL.matcher(fullUrl).matches()) {
            return fullUrl;
        } else {
            return "https://www.google.com/search?q=" + Uri.encode(urlString);
        }
    }

    /**
     * Without a window token the field is not attached, so there is no keyboard to hide.
     */
    public void hideKeyboard(EditText urlEditText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (urlEditText.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
        }
    }

    /**
     * Offers to open the copied URL. Ok loads it only while the home page is showing, that is,
     * while webViewContainer is not shown; otherwise the tap does nothing and the dialog stays
     * open. Cancel dismisses the dialog and then loads the native ad that the clipboard check held
     * back. Any exception while building the dialog is printed, and nothing is shown.
     */
    public void showClipboardDialog(final String url, final View view) {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.clipboarddialog, null, false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.setView(dialogView);
                TextView okButton = dialogView.findViewById(R.id.Ok);
                TextView copiedUrl = dialogView.findViewById(R.id.copiedURL);
                TextView cancel = dialogView.findViewById(R.id.cancel);


                copiedUrl.setText(url);


                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (!webViewContainer.isShown()) {
                            dialog.dismiss();

                            currentWebView.setBrowserFragment(BrowserFragment.this);
                            loadUrlInBrowser(url);
                        }
                    }

                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        dialog.dismiss();
                        loadNativeAd(view);
                    }
                });

                dialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each new tab is created with this fragment. Reused tabs are pointed back at the current
     * instance in onCreateView.
     */
    public BrowserWebView createBrowserTab() {
        return new BrowserWebView(getActivity(), this);
    }


    /**
     * Loads url in the shown tab and switches from the home page to browsing. It sets the progress
     * bar to 10, hides the home layout, shows the WebView and the download button, and brings back
     * the action bar. Any exception, such as a null currentWebView, ends in a toast, and the steps
     * after the failing one do not run.
     */
    public void loadUrlInBrowser(String url) {
        try {
            currentWebView.loadUrl(url);
            currentWebView.requestFocus();
            urlEditText.setText(url);
            pageProgress.setVisibility(View.VISIBLE);
            pageProgress.setProgress(10);
            homePageLayout.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.VISIBLE);
            downloadBtnLayout.setVisibility(View.VISIBLE);
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            supportActionBar.show();
        } catch (Exception e) {
            Toast.makeText(context, "Opss...! Please Enter Or Search Again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the detected media link and its source for the download arrow, then turns the button
     * green and shakes it. The context argument is used only to load the animation.
     */
    public void highlightDownloadButton(Context context, String url, String source) {
        pendingUrl = url;
        sourceType = source;
        Animation shake;
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        downloadBtnLayout.setBackgroundResource(R.drawable.browser_download_btn_bg_green);
        downloadBtnLayout.startAnimation(shake); // starts animation

    }

    /**
     * The home grid's click listener: SiteItemClickListener and AdClosedListener reach the
     * fragment through it.
     */
    public static class MainHost implements SiteAdapter.SiteClickListener {
        public final BrowserFragment fragment;

        public MainHost(BrowserFragment fragment) {
            this.fragment = fragment;
        }
    }
}
