package e.d.b.b.a.b0;

import e.d.b.b.h.a.cv;

/** Stand-in for AdMob's NativeAd: a media content, b star rating, e destroy. */
public abstract class b {
    public abstract cv a();

    public abstract Double b();

    public abstract void e();

    /** Stand-in for NativeAd.OnNativeAdLoadedListener. */
    public interface c_2 {
        void b(b nativeAd);
    }
}
