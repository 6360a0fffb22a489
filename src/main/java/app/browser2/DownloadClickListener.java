/*
 * Handles the download popup's thumbnail tap, using entry 1 of the option list from
 * showDownloadPopup. If an interstitial is loaded, it shows the ad and leaves the download to
 * DownloadAdCallback on dismissal; otherwise it downloads at once.
 */
package app.browser2;

import android.text.TextUtils;
import android.view.View;

import app.download.VideoFormat;
import app.util.AdManager;

import java.util.ArrayList;
import java.util.Calendar;

public class DownloadClickListener implements View.OnClickListener {
    public final BrowserFragment browser;
    public final ArrayList<VideoFormat> options;

    @Override
    public void onClick(View view) {
        try {
            if (AdManager.getInstance().interstitialAd != null) {
                AdManager.getInstance().showAd(browser.getActivity());

                AdManager.getInstance().interstitialAd.setFullScreenContentCallback(new DownloadAdCallback(DownloadClickListener.this));

            } else {
                BrowserFragment.downloadUrl = options.get(1).url;
                if (TextUtils.isEmpty(options.get(1).title)) {
                    Calendar now = Calendar.getInstance();
                    String timeStampDownload = now.getTime().toString();
                    browser.tabStore.saveFileType(timeStampDownload + ".mp4", "mp3");

                    browser.startDownload(BrowserFragment.downloadUrl, timeStampDownload);

                } else {
                    // A title such as my.video/1 becomes my-video-1. It is saved as my-video-1.mp4
                    // with type mp3 and passed to startDownload as the name.
                    browser.tabStore.saveFileType(options.get(1).title.replace(".", "-").replace("/", "-") + ".mp4", "mp3");

                    browser.startDownload(BrowserFragment.downloadUrl, options.get(1).title.replace(".", "-").replace("/", "-"));
                }

                browser.popupDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public DownloadClickListener(BrowserFragment browser, ArrayList<VideoFormat> options) {
        this.browser = browser;
        this.options = options;

    }
}
