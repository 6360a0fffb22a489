/*
 * Retrofit callback for a video-info request whose body is a JSON string. On success it clears the
 * fragment's downloadOptions, reads the top-level title, duration and formats array, keeps only
 * formats whose URL contains "mp4" and not "m3u8", and passes the list to showDownloadPopup.
 * Failed responses, empty bodies, JSON errors and call failures all dismiss the progress dialog
 * and show the same retry toast; other exceptions reach the outer handlers and are only logged.
 */
package app.browser2;

import android.content.Context;
import android.widget.Toast;

import app.download.VideoFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoCallback implements Callback<String> {
    public final BrowserFragment fragment;
    public final Context context;

    public VideoInfoCallback(BrowserFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {

            if (!response.isSuccessful()) {
                fragment.progressDialog.dismiss();
                Toast toast = Toast.makeText(context, "Failed! Please Try Again", Toast.LENGTH_SHORT);
                toast.show();
                return;
            } else if (response.body() != null) {
                JSONObject jsonObject;
                String id, title, thumbnail, url, duration;
                // The list is shared with the fragment and cleared before parsing, so a JSON error
                // leaves it empty rather than holding the previous video's formats.
                fragment.downloadOptions.clear();
                fragment.progressDialog.dismiss();
                try {
                    jsonObject = new JSONObject(response.body());
                    // These keys are required: any missing one throws JSONException and ends in
                    // the failure toast. Slashes in the title then become dashes.
                    id = jsonObject.getString("id");
                    title = jsonObject.getString("title");
                    title = title.replace("/", "-");
                    thumbnail = jsonObject.getString("thumbnail");
                    url = jsonObject.getString("url");
                    duration = "";
                    // Duration is optional; when it is absent or unreadable it stays the empty
                    // string.
                    try {
                        duration = jsonObject.getString("duration");

                    } catch (Exception e) {

                    }

                    String postUrl;
                    String ext;
                    String formatId;
                    JSONArray jsonArray = jsonObject.getJSONArray("formats");
                    VideoFormat format;
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            // optString with a null fallback skips entries that lack url,
                            // format_id or ext instead of throwing.
                            if (jsonObject.optString("url", null) != null && jsonObject.optString("format_id", null) != null && jsonObject.optString("ext", null) != null) {
                                format = new VideoFormat();

                                postUrl = jsonObject.getString("url");
                                format.title = title;
                                format.duration = duration;

                                // An empty URL becomes the literal "Null", which then fails the
                                // mp4 test below and is dropped.
                                if (postUrl != null && !postUrl.isEmpty())
                                    format.url = jsonObject.getString("url");
                                else format.url = "Null";

                                ext = jsonObject.getString("ext");
                                formatId = jsonObject.getString("format_id");

                                format.formatId = formatId;
                                if (!format.url.contains("m3u8")) {
                                    if (format.url.contains("mp4")) {
                                        fragment.downloadOptions.add(format);
                                    }

                                }
                            }
                        }
                    }

                    // Called even when no format passed the filter, so the popup can receive an
                    // empty list.
                    fragment.showDownloadPopup(fragment.downloadOptions);


                } catch (JSONException e) {

                    fragment.progressDialog.dismiss();
                    Toast.makeText(context, "Failed! Please Try Again", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            } else {
                fragment.progressDialog.dismiss();
                Toast toast = Toast.makeText(context, "Failed! Please Try Again", Toast.LENGTH_SHORT);
                toast.show();
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable throwable) {
        // Network or conversion failure gets the same dismissal and toast as a failed response.
        fragment.progressDialog.dismiss();
        Toast.makeText(context, "Failed! Please Try Again", Toast.LENGTH_SHORT).show();
    }
}
