package com.google.android.gms.ads;

/** Stand-in for AdMob's VideoController: videoLock guards boundVideo, the video it drives. */
public class VideoController {
    public final Object videoLock = new Object();
    public Object boundVideo;

    /**
     * The callbacks are dropped, so onVideoEnd never fires, unlike AdMob, which calls them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public void setVideo(Object video) {
        synchronized (videoLock) {
            boundVideo = video;
        }
    }

    /** Stand-in for VideoController.VideoLifecycleCallbacks. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
