package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

/** Stand-in for AdMob's MediaContent: videoSource gives the video, videoController drives it. */
public class MediaContentImpl implements MediaContent {
    public Source videoSource;
    public final VideoController videoController = new VideoController();

    public interface Source {
        Object getVideo() throws RemoteException;
    }
}
