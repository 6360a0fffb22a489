/*
 * Finishes a download that waited behind an interstitial. When the ad is dismissed, it does what
 * DownloadClickListener does when no ad is loaded, reading entry 1 of that listener's options.
 * Without a title, the file is named from the current time; otherwise dots and slashes in the
 * title become dashes. The name is saved with an .mp4 suffix and type mp3, the download is
 * started, and the popup closes.
 */
package app.browser2;

import android.text.TextUtils;

import java.util.Calendar;

import com.google.android.gms.ads.FullScreenContentCallback;

public class DownloadAdCallback extends FullScreenContentCallback {
    public final DownloadClickListener clickListener;

    @Override
    public void onAdDismissedFullScreenContent() {

        BrowserFragment.downloadUrl = clickListener.options.get(1).url;
        if (TextUtils.isEmpty(clickListener.options.get(1).title)) {
            Calendar now = Calendar.getInstance();
            String timeStampDownload = now.getTime().toString();
            clickListener.browser.tabStore.saveFileType(timeStampDownload + ".mp4", "mp3");

            clickListener.browser.startDownload(BrowserFragment.downloadUrl, timeStampDownload);

        } else {
            clickListener.browser.tabStore.saveFileType(clickListener.options.get(1).title.replace(".", "-").replace("/", "-") + ".mp4", "mp3");

            clickListener.browser.startDownload(BrowserFragment.downloadUrl, clickListener.options.get(1).title.replace(".", "-").replace("/", "-"));
        }

        clickListener.browser.popupDialog.dismiss();
    }

    public DownloadAdCallback(DownloadClickListener downloadClickListener) {
        clickListener = downloadClickListener;
    }
}
