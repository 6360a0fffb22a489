package e.d.b.b.a.z;

import e.d.b.b.a.l_2;

/** Stand-in for AdMob's InterstitialAdLoadCallback: b loaded, a failed to load. */
public abstract class b {
    public void b(Object interstitialAd) {
    }

    public void a(l_2 error) {
    }
}
