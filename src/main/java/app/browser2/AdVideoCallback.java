/*
 * Callbacks it does not override keep the behaviour of VideoLifecycleCallbacks, so registering it
 * receives ad video events and acts on none.
 */
package app.browser2;

import com.google.android.gms.ads.VideoController;

/**
 * Has an empty onVideoEnd() override and keeps no reference to the fragment.
 */
public class AdVideoCallback extends VideoController.VideoLifecycleCallbacks {
    public AdVideoCallback(BrowserFragment fragment){

    }

    @Override
    public void onVideoEnd() {
    }
}
