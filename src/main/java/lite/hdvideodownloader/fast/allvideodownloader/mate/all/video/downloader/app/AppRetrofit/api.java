/*
 * Declares a Retrofit GET call to the json endpoint that passes a url as query parameter and
 * returns the body as a String.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.AppRetrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface api {

   @GET("json")
    Call<String> getVideos(@Query("url") String url);
}
