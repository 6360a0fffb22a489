/*
 * Receives the outcome of AdManager.loadAd and writes it into the owner's interstitialAd field. A
 * loaded ad is stored on success and the field is set to null on failure, so showAd sees only the
 * latest result.
 */
package app.util;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialCallback extends InterstitialAdLoadCallback {
    public final AdManager owner;

    public InterstitialCallback(AdManager owner) {
        this.owner = owner;
    }

    // ad loaded
    @Override
    public void onAdLoaded(Object interstitialAd) {
        owner.interstitialAd = (InterstitialAd) interstitialAd;
    }

    // ad failed to load
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        owner.interstitialAd = null;
    }
}
