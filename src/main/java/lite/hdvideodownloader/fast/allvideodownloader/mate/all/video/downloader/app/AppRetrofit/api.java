package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.AppRetrofit;

import l.d_2;
import l.h0.f_2;
import l.h0.t;

public interface api {

   /**
    * The page address is sent under the name url, and the reply is kept as one plain String.
    */
   @f_2("json")
    d_2<String> getVideos(@t("url") String url);
}
