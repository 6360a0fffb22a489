package com.downloader.httpclient;

import com.downloader.internal.ComponentHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the download library's default HTTP client. */
public class DefaultHttpClient {
    /** Opens url with the configured timeouts and user agent, from byte offset from onwards. */
    public HttpURLConnection openConnection(String url, long from, ComponentHolder config) throws IOException {
        // No per-download headers are added here, unlike the library's client, which sends them.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(config.readTimeout);
        connection.setConnectTimeout(config.connectTimeout);
        if (config.userAgent != null) {
            connection.setRequestProperty("User-Agent", config.userAgent);
        }
        if (from > 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        return connection;
    }
}
