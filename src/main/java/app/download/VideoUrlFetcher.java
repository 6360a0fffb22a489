/*
 * Fetches a direct video URL and a title from a metadata server for a page URL, showing a blocking
 * progress dialog while it works. onPreExecute cancels the task unless the URL contains "video";
 * doInBackground rewrites the page URL into a request against ApiClient.baseUrl() and parses the
 * JSON reply; onPostExecute closes the dialog and passes downloadUrl to the listener. A cancelled
 * task never reaches the listener, because AsyncTask runs onCancelled instead of onPostExecute.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.browser.AppConstants;
import app.network.ApiClient;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class VideoUrlFetcher extends AsyncTask<Void, Void, Void> {
    public Context context;
    public FetchListener listener;
    public ProgressDialog progressDialog;
    public String url = "";


    public String downloadUrl = "";
    public String title = "";

    public VideoUrlFetcher(Context context, String url, FetchListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Fetching video...");
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPreExecute() {
        if (url.contains("video")) {
            progressDialog.show();
            downloadUrl = "";
            super.onPreExecute();
        } else {
            cancel(true);
        }
    }

    @Override
    public Void doInBackground(Void... voids) {

        // For playlist URLs everything from the first "?" onward is cut before the rewrite.
        if (url.contains("playlist")) {
            url = url.substring(0, url.indexOf("?"));
        }
        // The page URL is rewritten by fixed offsets: a config part is inserted at index 27,
        // another pair is appended, then the first 28 characters are replaced by the server base.
        // The input must be at least 27 characters long or the insert throws.
        StringBuilder builder = new StringBuilder(url);
        builder.insert(27, AppConstants.configParts[4]);
        builder.append(AppConstants.configParts[6] + "," + AppConstants.configParts[5]);
        // The metadata server is the one ApiClient's setting names: it takes the site's place.
        builder.replace(0, 28, ApiClient.baseUrl());
        String youtubeUrl = new String(builder);
        String json = null;
        // Any network error is only logged and leaves json null, so downloadUrl stays the empty
        // string.
        try {
            HttpResponse httpResponse = new DefaultHttpClient()
                    .execute(new HttpGet(youtubeUrl));
            HttpEntity httpEntity = httpResponse.getEntity();
            json = EntityUtils.toString(httpEntity, "UTF-8");
        } catch (Exception e) {
            Log.d("videourl", "" + e);
        }
        Log.d("videourl", "" + json);
        if (json != null && !json.isEmpty()) {

            try {
                JSONObject jsonObject = new JSONObject(json);

                // downloadUrl is set only when the key named by configParts[5] exists and is not
                // the text "null"; title is read afterwards, so a missing title keeps any URL
                // already found.
                if (jsonObject.has(AppConstants.configParts[5]) &&
                        !jsonObject.getString(AppConstants.configParts[5]).equalsIgnoreCase("null"))
                    downloadUrl = jsonObject.getString(AppConstants.configParts[5]);


                title = jsonObject.getString("title");

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        else Log.d("videourl","null");
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null)
            progressDialog.dismiss();
        // Runs on the main thread; the listener receives an empty string when no URL was found.
        listener.onUrlFetched(downloadUrl);
    }

    public interface FetchListener {
        public void onUrlFetched(String downloadUrl);
    }
}
