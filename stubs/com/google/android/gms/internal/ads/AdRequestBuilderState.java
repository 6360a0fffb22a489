package com.google.android.gms.internal.ads;

import java.util.HashSet;

/** Stand-in for AdMob's request builder state: the test device ids. */
public class AdRequestBuilderState {
    public final HashSet<String> testDeviceIds = new HashSet<>();
}
