/*
 * Download click for one row of the format popup. If AdManager holds an interstitial, it shows the
 * ad and defers the download until the ad is dismissed; with no ad the download starts at once.
 * Both paths store the chosen URL in the static BrowserFragment.downloadUrl, name the file after
 * the title with dots turned into dashes, falling back to the current time as text when the title
 * is empty, start the download and close the popup.
 */
package app.download;

import android.text.TextUtils;
import android.view.View;

import app.browser2.BrowserFragment;
import app.util.AdManager;

import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Calendar;

public class FormatClickListener implements View.OnClickListener {
    public final int position;
    public final FormatAdapter adapter;
    public FormatClickListener(FormatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {

            try {


                if (AdManager.getInstance().interstitialAd != null){
                    // The download runs only inside this dismissal callback, so if the ad is never
                    // dismissed no download starts.
                    AdManager.getInstance().showAd(adapter.activity);

                    AdManager.getInstance().interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                                    BrowserFragment.downloadUrl = adapter.formats.get(position).url;

                                    if (adapter.formats.get(position).title != null && !TextUtils.isEmpty(adapter.formats.get(position).title)) {

                                    String fileName=adapter.formats.get(position).title;
                                    // Example: the title "clip.part.1" becomes the file name
                                    // "clip-part-1".
                                    fileName=fileName.replace(".","-");
                                        adapter.fragment.startDownload(BrowserFragment.downloadUrl,fileName);
                                } else {
                                    // The fallback name is the current time in Date.toString form.
                                    adapter.fragment.startDownload(BrowserFragment.downloadUrl, Calendar.getInstance().getTime().toString());
                                }

                                    adapter.fragment.popupDialog.dismiss();

                        }
                    });
                }else{
                    BrowserFragment.downloadUrl = adapter.formats.get(position).url;

                    if (adapter.formats.get(position).title != null && !TextUtils.isEmpty(adapter.formats.get(position).title)) {

                        String fileName=adapter.formats.get(position).title;
                        fileName=fileName.replace(".","-");
                        adapter.fragment.startDownload(BrowserFragment.downloadUrl,fileName);
                    } else {
                        adapter.fragment.startDownload(BrowserFragment.downloadUrl, Calendar.getInstance().getTime().toString());
                    }

                    adapter.fragment.popupDialog.dismiss();
                }

            } catch (Exception e) {
                // Any exception, such as a stale position in the list, is only logged and the
                // popup stays open.
                e.printStackTrace();
            }



    }
}
