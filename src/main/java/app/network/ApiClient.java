/*
 * Builds one Retrofit whose response bodies are read as plain strings and whose callbacks are
 * posted to the main looper. baseUrl() is read each time an ApiClient is constructed.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for the video info server. Its address is the system property "video.server",
 * by default a server on this machine. Replies come on the main thread.
 */
public class ApiClient {
    public static ApiClient instance;
    public Retrofit retrofit;

    public ApiClient() {
        retrofit = new Retrofit.Builder().baseUrl(baseUrl())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create()).build();
    }

    public static String baseUrl() {
        // Retrofit requires a base URL ending in "/", so a value set for the property needs that
        // trailing slash too.
        return System.getProperty("video.server", "http://127.0.0.1:8090/");
    }
}
