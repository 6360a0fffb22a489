package app.util;

import e.d.b.b.a.l_2;
import e.d.b.b.a.z.a;
import e.d.b.b.a.z.b;

/**
 * Writes each load result into owner.interstitialAd; a failed load clears it to null.
 */
public class InterstitialCallback extends b {
    public final AdManager owner;

    public InterstitialCallback(AdManager owner) {
        this.owner = owner;
    }

    // ad loaded
    @Override
    public void b(Object interstitialAd) {
        owner.interstitialAd = (a) interstitialAd;
    }

    // ad failed to load
    @Override
    public void a(l_2 loadAdError) {
        owner.interstitialAd = null;
    }
}
