/*
 * Listener with no behaviour of its own; the constructor ignores the manager it is given.
 */
package app.browser;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.App;

public class EmptyAdCallback implements App.OnShowAdCompleteListener {

    public EmptyAdCallback(final App.AppOpenAdManager manager) {

    }
}
