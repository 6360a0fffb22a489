/*
 * A WebView with JavaScript turned on, whose VideoWebClient holds a screen field that both the
 * client and the progress callback write to. setBrowserFragment swaps that field so a tab can move
 * to a new fragment. Each construction also starts a BlocklistLoadTask.
 */
package app.sniffer.webclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.blocklist.BlocklistLoadTask;
import app.browser2.BrowserFragment;

/**
 * One browser tab. Its VideoWebClient reports found videos, and its chrome client the page's
 * progress, to the fragment showing the tab.
 */
@SuppressLint("ViewConstructor")
public class BrowserWebView extends WebView {

    public VideoWebClient webClient;

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserWebView(Activity activity, BrowserFragment fragment) {
        super(activity);
        getSettings().setJavaScriptEnabled(true);
        webClient = new VideoWebClient(activity, fragment, this);
        setWebViewClient(webClient);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress goes to whichever fragment webClient.screen names at that moment, so
                // after setBrowserFragment it reaches the new one.
                webClient.screen.pageProgress.setProgress(newProgress);
                // The bar hides at 100 and shows again for any lower value, so a new load brings
                // it back. pageLoaded is set at 100 but never cleared here.
                webClient.screen.pageProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                if (newProgress == 100) {
                    webClient.screen.pageLoaded = true;
                }
            }
        });
        new BlocklistLoadTask(activity).execute();
    }

    /**
     * A tab outlives the fragment that made it; each new fragment points the client at itself.
     */
    public void setBrowserFragment(BrowserFragment fragment) {
        webClient.screen = fragment;
    }
}
