package com.google.android.gms.ads;

/** Stand-in for AdMob's AdError: code, message, domain. */
public class AdError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDomain;

    public AdError(int code, String message, String domain) {
        errorCode = code;
        errorMessage = message;
        errorDomain = domain;
    }
}
