/*
 * When the full-screen ad is dismissed, clears the shared interstitial held by AdManager and then
 * opens MainActivityWA from the fragment wrapped inside the given host.
 */
package app.browser2;

import android.content.Intent;

import app.util.AdManager;

import com.google.android.gms.ads.FullScreenContentCallback;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

public class AdClosedListener extends FullScreenContentCallback {
    public final BrowserFragment.MainHost fragment;

    public AdClosedListener(BrowserFragment.MainHost fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared first so later checks of interstitialAd find no ad that was already shown.
        AdManager.getInstance().interstitialAd = null;
        fragment.fragment.startActivity(new Intent(fragment.fragment.getActivity(), MainActivityWA.class));
    }
}
