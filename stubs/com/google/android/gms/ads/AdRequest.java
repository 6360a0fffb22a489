package com.google.android.gms.ads;

/** Stand-in for AdMob's AdRequest and its Builder. */
public class AdRequest {
    /**
     * The builder is ignored here; AdMob's AdRequest keeps its settings.
     */
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
