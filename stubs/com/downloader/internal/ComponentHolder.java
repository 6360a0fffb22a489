package com.downloader.internal;

import com.downloader.database.NoOpsDbHelper;
import com.downloader.httpclient.DefaultHttpClient;

/** Stand-in for the download library's ComponentHolder: timeouts in ms, user agent and helpers. */
public class ComponentHolder {
    public static final ComponentHolder INSTANCE = new ComponentHolder();
    public int readTimeout = 20000;
    public int connectTimeout = 20000;
    /**
     * This is null here, so no User-Agent is set; the library falls back to a default.
     */
    public String userAgent;
    public DefaultHttpClient httpClient = new DefaultHttpClient();
    public NoOpsDbHelper dbHelper;
}
