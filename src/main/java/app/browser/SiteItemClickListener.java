/*
 * Acts on a tap on a site shortcut according to its url value. "Add" opens a dialog whose button
 * hands the title and url fields to UrlDialogClickListener. "WA" shows a loaded interstitial ad
 * with an AdClosedListener, or else starts MainActivityWA directly. Any other value is loaded in
 * the host fragment's browser.
 */
package app.browser;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import app.browser2.AdClosedListener;
import app.browser2.BrowserFragment;
import app.browser2.BrowserFragment.MainHost;
import app.browser2.UrlDialogClickListener;
import app.util.AdManager;

import java.util.Objects;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

/**
 * Handles a tap on a site item. itemUrl holds the item's url value.
 */
public class SiteItemClickListener implements View.OnClickListener {
    public final SiteAdapter.SiteClickListener listener;
    public final String itemUrl;

    /**
     * holder is not stored or used.
     */
    public SiteItemClickListener(SiteAdapter.SiteViewHolder holder, SiteAdapter.SiteClickListener listener, String itemUrl) {
        this.listener = listener;
        this.itemUrl = itemUrl;
    }

    public void onClick(View view) {
        // listener must be a BrowserFragment.MainHost. Another type throws ClassCastException, and
        // null passes the cast but fails requireNonNull.
        MainHost host = (MainHost) listener;
        Objects.requireNonNull(host);
        // TextUtils.equals accepts null, so a null itemUrl reaches loadUrlInBrowser in the last
        // branch.
        if (TextUtils.equals(itemUrl, "Add")) {
            BrowserFragment fragment = host.fragment;
            Objects.requireNonNull(fragment);
            AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
            View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.add_site, null);
            dialog.setView(dialogView);
            EditText titleInput = dialogView.findViewById(R.id.SiteTitle);
            EditText urlInput = dialogView.findViewById(R.id.SiteURL);
            dialogView.findViewById(R.id.AddSite).setOnClickListener(new UrlDialogClickListener(fragment, titleInput, urlInput, dialog));
            dialog.show();
        } else if (TextUtils.equals(itemUrl, "WA")) {
            if (AdManager.getInstance().interstitialAd != null) {
                AdManager.getInstance().showAd(host.fragment.getActivity());
                AdManager.getInstance().interstitialAd.setFullScreenContentCallback(new AdClosedListener(host));
                // Returning here skips the direct start of MainActivityWA below while an ad is
                // shown.
                return;
            }
            host.fragment.startActivity(new Intent(host.fragment.getActivity(), MainActivityWA.class));
        } else {
            host.fragment.loadUrlInBrowser(itemUrl);
        }
    }
}
