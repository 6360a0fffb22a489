package e.c.k;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the download library's default HTTP client. */
public class a {
    /** Opens url with the configured timeouts and user agent, from byte offset from onwards. */
    public HttpURLConnection a(String url, long from, e.c.l.a config) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(config.a);
        connection.setConnectTimeout(config.b);
        if (config.c != null) {
            connection.setRequestProperty("User-Agent", config.c);
        }
        if (from > 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        return connection;
    }
}
