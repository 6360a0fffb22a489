/*
 * Watches a WebView's page loads and resource requests, picks out URLs that look like downloadable
 * media, and hands each one to the fragment's highlightDownloadButton together with a mode string
 * ("volley", "normal" or "dailymotion"). On page start, page finish and every resource load it
 * injects a script that rewires inline-video elements so a tap calls processVideo through the
 * "FBDownloader" bridge. The pattern state lives on the fragment: onPageStarted calls
 * updatePattern to pick currentPattern and currentPatternName from screen.patterns, and
 * onLoadResource and shouldOverrideUrlLoading then match URLs against them. onPageFinished also
 * writes each finished page to the history table, capped near 1000 rows, and
 * shouldInterceptRequest answers blocked hosts with an empty body while ad block is on.
 */
package app.sniffer.webclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.blocklist.BlocklistLoader;
import app.browser2.BrowserFragment;
import app.util.AdFlags;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.database.HistoryDatabase;
import app.text.UrlBuilder;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * One instance serves one WebView; it is both that view's WebViewClient and the JavaScript bridge
 * object the injected script calls back into.
 */
public class VideoWebClient extends WebViewClient {

    /**
     * The view this client was built for; the constructor registers this object on it as the
     * "FBDownloader" bridge.
     */
    public BrowserWebView webView;
    /**
     * Passed as the first argument of every highlightDownloadButton call made here.
     */
    public Activity activity;
    /**
     * Holds the shared state this client reads and writes: patterns, currentPattern,
     * currentPatternName, pendingUrl, downloadBtnLayout, context and the download button itself.
     */
    public BrowserFragment screen;

    /**
     * creates video web client
     *
     * @param activity activity
     * @param screen   execute screen that will show download button
     * @param webView  the webview that detects videos
     */
    @SuppressLint("JavascriptInterface")
    public VideoWebClient(Activity activity, BrowserFragment screen, BrowserWebView webView) {
        this.activity = activity;
        this.webView = webView;
        // The injected script calls FBDownloader.processVideo, so this name and the string in the
        // script must stay identical, or taps on inline videos reach nothing.
        webView.addJavascriptInterface(this, "FBDownloader");
        this.screen = screen;
    }


    public void updatePattern(String pageUrl) {

        for (int i = 0; i < screen.patterns.size(); i++) {
            // The break makes list order the priority: an earlier, broader name wins over a later,
            // more specific one.
            if (pageUrl.contains(screen.patterns.get(i).name) || screen.patterns.get(i).name.contains(pageUrl)) {
                screen.currentPattern = screen.patterns.get(i).pattern;
                screen.currentPatternName = screen.patterns.get(i).name;
                break;
            }
        }
    }

    @Override
    public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
        // Exactly one of the two messages is sent, depending on the button the user presses; the
        // WebView waits for that answer before it resubmits or drops the form.
        final AlertDialog.Builder builder = new AlertDialog.Builder(screen.getActivity());
        builder.setTitle("Form resubmission?");
        builder.setMessage("Do you want to resubmit?");
        builder.setCancelable(true);
        builder.setPositiveButton(screen.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resend.sendToTarget();
            }
        });
        builder.setNegativeButton(screen.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dontResend.sendToTarget();
            }
        });
        // The dialog is built from the fragment's activity, so it needs the fragment to be
        // attached when the callback fires.
        builder.create().show();
    }


    @Override
    public void onPageFinished(WebView view, final String url) {
        // Defines window.prepareVideo and runs it at once. For every div whose data-sigil contains
        // "inlineVideo", it parses the element's data-store JSON and sets an onClick that passes
        // its src and videoID to FBDownloader.processVideo. Deleting the sigil first means later
        // runs of the same script skip elements that are already wired.
        view.loadUrl("javascript:(window.prepareVideo = function prepareVideo() { " +
                "var el = document.querySelectorAll('div[data-sigil]');" +
                "for(var i=0;i<el.length; i++)" +
                "{var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1)" +
                "{delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);" +
                "el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID'" +
                "]" +
                "+" +
                "'\");');}}})()");

        // Runs prepareVideo again on window load, so elements that exist only once the load
        // completes are wired too.
        view.loadUrl("javascript:(function() { window.onload=prepareVideo;})()");
        // Blank pages are left out of history; every other finished URL gets a row.
        if (!TextUtils.equals("about:blank", url)) {
            // Locks on this client, so the count, delete and insert below run as one step for
            // callbacks on this instance.
            synchronized (this) {
                // A new helper and writable connection are opened for every page and closed at the
                // end of this block.
                HistoryDatabase historyDatabase = new HistoryDatabase(screen.context);
                SQLiteDatabase database = historyDatabase.getWritableDatabase();
                // Counts the rows; when the count has reached 1000, exactly one row is removed
                // before the new insert.
                long count = DatabaseUtils.queryNumEntries(database, "HistoryTable");
                // keep the history below 1000 entries by dropping the first row
                if (count >= 1000) {
                    // No ordering is given, so the row deleted is whichever comes first in the
                    // query's order. Trace: 1000 rows → delete one → 999 → insert → 1000. A table
                    // already above 1000 loses only one row per page, so its size stays the same.
                    Cursor cursor = database.query("HistoryTable", new String[]{"_id"}, null, null, null, null, null);
                    int columnIndex = cursor.getColumnIndex("_id");
                    cursor.moveToFirst();
                    int id = cursor.getInt(columnIndex);
                    database.delete("HistoryTable", "_id = ?", new String[]{String.valueOf(id)});
                    cursor.close();
                }
                // Columns written: page title as the WebView reports it, the finished URL, and the
                // current time in epoch milliseconds.
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", view.getTitle());
                contentValues.put("url", url);
                Calendar calendar = Calendar.getInstance();
                contentValues.put("timeInMilliSeconds", calendar.getTimeInMillis());
                database.insert("HistoryTable", null, contentValues);
                database.close();
            }
        }

        // Passing true also clears the disk cache, so every page finish empties the WebView's
        // whole cache.
        view.clearCache(true);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Same script as in onPageStarted's counterparts, injected here so the hook exists from
        // the first moment of the new page.
        view.loadUrl("javascript:(window.prepareVideo = function prepareVideo() { " +
                "var el = document.querySelectorAll('div[data-sigil]');" +
                "for(var i=0;i<el.length; i++)" +
                "{var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1)" +
                "{delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);" +
                "el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID'" +
                "]" +
                "+" +
                "'\");');}}})()");

        view.loadUrl("javascript:(function() { window.onload=prepareVideo;})()");
        // For URLs that contain none of these substrings, a new page clears the pending download
        // link and resets the button background. On matching URLs the earlier link and highlight
        // survive navigation.
        if (!(url.contains("ted") || url.contains("liveleak") || url.contains("xnxx") || url.contains("pornhub")
                || url.contains("xvideo") || url.contains("porn"))) {
            screen.pendingUrl = "";
            screen.downloadBtnLayout.setBackgroundResource(R.drawable.browser_download_btn_bg);
        }

        Log.i("url main pattern", screen.currentPattern);

        if (url.contains("facebook")) {

        } else {

        }

        // Allows media to start without a tap, so video resources load and reach onLoadResource
        // without user action.
        view.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // view.getUrl() can be null early in a load; the catch swallows that and any other error,
        // leaving the previous pattern in place.
        try {
            // Both branches end in updatePattern with the view's current URL, so the pattern
            // follows the page whatever its scheme.
            if (view.getUrl().contains("https://")) {

                updatePattern(view.getUrl());

                String greenScheme = "<font color='#228B22'>https://</font>";
                view.getUrl().toString().replace("https://", greenScheme);


            } else {
                updatePattern(view.getUrl());

                if (view.getUrl().contains("file")) {

                } else {
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Runs for every subresource the page requests, so everything below executes many times
        // per page and must stay cheap.
        super.onLoadResource(view, url);

        Log.i("allurl", url);

        // Re-injected on each resource so inline-video elements added after load get wired;
        // already-wired ones are skipped because their sigil was deleted.
        view.loadUrl("javascript:(window.prepareVideo = function prepareVideo() { " +
                "var el = document.querySelectorAll('div[data-sigil]');" +
                "for(var i=0;i<el.length; i++)" +
                "{var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1)" +
                "{delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);" +
                "el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']" +
                "+'\");');}}})()");

        view.loadUrl("javascript:(function() { window.onload=prepareVideo;})()");
        // currentPattern must be non-null and a valid regular expression, since it is compiled
        // again on every resource load.
        String sitePattern = screen.currentPattern;

        Pattern compiledPattern = Pattern.compile(sitePattern);
        Matcher patternMatcher = compiledPattern.matcher(url);
        // A URL counts as matching if the regex finds a hit or the URL contains the pattern text
        // literally. The isEmpty check matters: an empty regex finds a match in every string, so
        // without it an empty pattern would flag every resource.
        if ((patternMatcher.find() || url.contains(compiledPattern.toString())) && !sitePattern.isEmpty()) {
            Log.i("url load match pattern ", url);

            // For this host only URLs with the api path go on, rebuilt from their last path
            // segment; any other URL of this host returns at once and skips every check below.
            if (url.contains("beeg")) {

                if (url.contains("beeg.com/api/v6/")) {

                    String beegUrl = "https://beeg.com/";

                    // Keeps everything after the last slash and joins it onto the fixed site root.
                    // Example: ".../api/v6/a/b/123" gives the root followed by "123".
                    url = UrlBuilder.concat(beegUrl, url.substring(url.lastIndexOf("/") + 1));

                } else {
                    return;
                }
            }
            // Splits on slash and question mark and keeps the first segment starting with "vi" as
            // the id, then rebuilds the video page URL from it. A "video" segment also starts with
            // "vi", so if one comes before the id it is the one taken. URLs of this host without
            // the "/vi" path return, ending this call.
            if (url.contains("imdb")) {
                String videoId = "";
                if (url.contains("imdb.com/vi")) {
                    String[] segments = url.split("[/?]");
                    for (int i = 0; i < segments.length; i++) {

                        if (segments[i].startsWith("vi")) {
                            videoId = segments[i];
                            Log.i("url load match pattern ", url);
                            url = "http://www.imdb.com/video/imdb/" + videoId;
                            // Setting i to the length ends the loop after the first hit.
                            i = segments.length;

                        }
                    }
                } else {
                    return;
                }
            }

            if (url.contains("ted") && url.contains("json")) {
                Log.i("url match pattern ted", url);
                String talkUrl = url.substring(0, url.lastIndexOf("/"));
                url = talkUrl;
                Log.i("url match pattern ted", url);
            }
            // Skips URLs that only carry another URL in a query or referrer parameter, plus asset,
            // internal and language requests, so only the media request itself highlights the
            // button.
            if (!url.contains("syndication") && !url.contains("videa.hu/videaplayer") && !url.contains("?rhttp") && !url.contains("?http") &&
                    !url.contains("ref=http") && !url.contains("referer=http") && !url.contains("assets") && !url.contains("internal") &&
                    !url.contains("language")) {
                screen.highlightDownloadButton(activity, url, "volley");
            }

        }
        // Takes the segment right after "video" as the id and rebuilds a plain video page URL.
        // Example: ".../embed/video/x7abc?autoplay=1" splits into "...", "video", "x7abc",
        // "autoplay=1", giving the page prefix plus "x7abc".
        if (url.contains("www.dailymotion.com/player/metadata/video/") || url.contains("www.dailymotion.com/embed/video")) {
            String dailymotionId;
            String[] segments = url.split("[/?]");
            for (int i = 0; i < segments.length; i++) {

                if (segments[i].equals("video")) {
                    Log.i("url load match pattern ", url);

                    String dailymotionVideo;
                    // The pre-increment moves i onto the id segment; setting i to the length
                    // afterwards ends the loop.
                    dailymotionId = segments[++i];
                    dailymotionVideo = UrlBuilder.newBuilder("https://www.dailymotion.com/video/")
                            .append(segments[i]).toString();

                    screen.highlightDownloadButton(activity, dailymotionVideo, "dailymotion");
                    i = segments.length;
                }

            }
        }

        // Direct CDN video files on these listed edge hosts are handed over unchanged in "normal"
        // mode, but only when the URL contains ".mp4".
        if (url.contains("https://instagram.flhe9-1.fna.fbcdn.net") || url.contains("https://instagram.flhe9-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe8-1.fna.fbcdn.net") || url.contains("https://instagram.flhe8-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe7-1.fna.fbcdn.net") || url.contains("https://instagram.flhe7-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe6-1.fna.fbcdn.net") || url.contains("https://instagram.flhe6-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe5-1.fna.fbcdn.net") || url.contains("https://instagram.flhe5-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe4-1.fna.fbcdn.net") || url.contains("https://instagram.flhe4-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe3-1.fna.fbcdn.net") || url.contains("https://instagram.flhe3-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe2-1.fna.fbcdn.net") || url.contains("https://instagram.flhe2-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe1-1.fna.fbcdn.net") || url.contains("https://instagram.flhe1-2.fna.fbcdn.net") ||
                url.contains("https://instagram.flhe0-1.fna.fbcdn.net") || url.contains("https://instagram.flhe0-2.fna.fbcdn.net")) {

            if (url.contains(".mp4")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }

        }

        if (url.contains("https://instagram.fisb9-1.fna.fbcdn.net") || url.contains("https://instagram.fisb9-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb8-1.fna.fbcdn.net") || url.contains("https://instagram.fisb8-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb7-1.fna.fbcdn.net") || url.contains("https://instagram.fisb7-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb6-1.fna.fbcdn.net") || url.contains("https://instagram.fisb6-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb5-1.fna.fbcdn.net") || url.contains("https://instagram.fisb5-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb4-1.fna.fbcdn.net") || url.contains("https://instagram.fisb4-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb3-1.fna.fbcdn.net") || url.contains("https://instagram.fisb3-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb2-1.fna.fbcdn.net") || url.contains("https://instagram.fisb2-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb1-1.fna.fbcdn.net") || url.contains("https://instagram.fisb1-2.fna.fbcdn.net") ||
                url.contains("https://instagram.fisb0-1.fna.fbcdn.net") || url.contains("https://instagram.fisb0-2.fna.fbcdn.net")) {

            if (url.contains(".mp4")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }

        }

        // Same rule as the CDN hosts above: only ".mp4" URLs of this host are passed on.
        if (url.contains("https://video.like.video/eu_live")) {

            if (url.contains(".mp4")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        // Every resource under this path is passed on, whatever its extension.
        if (url.contains("https://video.dtube.top/ipfs")) {
            screen.highlightDownloadButton(activity, url, "normal");

        }

        if (url.contains("https://peertube.cpy.re")) {

            // The extension tests are plain substring checks anywhere in the URL, not suffix
            // checks, so a match in a host name or query string also counts. The same list is
            // repeated in the host branches below.
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains(".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                Log.i("url load match pattern ", url);
                // lastVideoUrl is compared ignoring case, so a URL loaded again right after itself
                // is passed on only once. Only this branch reads or writes it.
                if (lastVideoUrl.isEmpty() || !lastVideoUrl.equalsIgnoreCase(url)) {
                    screen.highlightDownloadButton(activity, url, "normal");
                    lastVideoUrl = url;
                }
            }
        }


        // For this host a media URL is only logged; the button is not touched.
        if (url.contains("cdn.liveleak.com")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                Log.i("url load match pattern ", url);
            }
        }

        // For these hosts the "video_mp4" marker in the URL, not a file extension, decides whether
        // the URL is passed on.
        if (url.contains("https://v16m.tiktokcdn.com/") || url.contains("https://p16-tiktokcdn-com.akamaized.net") || url.contains("https://v19.tiktokcdn.com/")) {

            if (url.contains("video_mp4")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }
        // Finds the segment after the one containing "talks" and logs the URL; nothing is passed
        // to the fragment in this branch.
        if (url.contains("ted")) {
            String tedVideo;
            if (url.contains("www.ted.com/talks") && url.contains("metadata.json")) {
                String[] segments = url.split("[/?]");
                for (int i = 0; i < segments.length; i++) {

                    if (segments[i].contains("talks")) {
                        tedVideo = segments[++i];

                        Log.i("url load match pattern ", url);
                        i = segments.length;
                    }
                }


            }

        }
        // Only progressive stream URLs are considered; the segment after the one containing
        // "media" must split on ":" into at least three parts. The original URL, not the rebuilt
        // parts, is passed on in "volley" mode.
        if (url.contains("media/soundcloud:tracks")) {

            if (url.contains("progressive")) {
                String soundCloud;
                String[] segments = url.split("[/?]");
                for (int i = 0; i < segments.length; i++) {

                    if (segments[i].contains("media")) {
                        soundCloud = segments[++i];
                        String[] trackParts = soundCloud.split(":");

                        soundCloud = trackParts[0];
                        String soundId = trackParts[1];
                        String soundScheme = trackParts[2];
                        screen.highlightDownloadButton(activity, url, "volley");
                        i = trackParts.length;
                    }

                }

            }

        }

        // Any media-looking resource whose URL contains the current pattern name is passed on. An
        // empty currentPatternName is contained in every URL, so every media URL passes this
        // check.
        if (url.contains(screen.currentPatternName)) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        // The host branches from here down all apply the same shared extension list and pass
        // matches on unchanged in "normal" mode.
        if (url.contains("cdn.anysex.com/videos") || url.contains("cdn13.com/videos") || url.contains("cdn-ht.pornhd.com/video")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        if (url.contains("cdn0-a.production.vidio.static6.com")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        if (url.contains("cdn2hls-vh.akamaihd.net")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        if (url.contains("s14.votrefiles.com")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        if (url.contains("googleusercontent.com")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        if (url.contains("vd53.mycdn.me")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        // A URL on the first host here also matches the branch further down, so its media URL is
        // passed on twice.
        if (url.contains("blacraft.com") || url.contains("sorb.fruithosted.net")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        if (url.contains("embed2.tamildbox.us")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        if (url.contains("blacraft.com")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        // Rebuilds the mobile video page URL from a percent-encoded href parameter and passes it
        // on in "normal" mode.
        if (url.contains("/video.php?href=https%3A%2F%2Fwww.facebook.com%2F")) {
            // Split at each percent sign of the encoded href: segments 3 to 6 are "2Fwww.facebook.com",
            // "2F" + page, "2F" + "videos" and "2F" + id.
            String[] urlSplits = url.split("%");

            String hostPart = urlSplits[3];
            String pagePart = urlSplits[4];
            String videosPart = urlSplits[5];
            String idPart = urlSplits[6];

            StringBuilder hostBuilder = new StringBuilder(hostPart);
            hostBuilder.deleteCharAt(0);
            hostBuilder.deleteCharAt(0);
            hostBuilder.deleteCharAt(0);
            hostBuilder.deleteCharAt(0);
            hostBuilder.deleteCharAt(0);
            String trimmedFirst = hostBuilder.toString();

            // Each of the other three segments loses only its leading "2F", which is the rest of
            // the encoded slash.
            StringBuilder pageBuilder = new StringBuilder(pagePart);
            pageBuilder.deleteCharAt(0);
            pageBuilder.deleteCharAt(0);
            String trimmedSecond = pageBuilder.toString();

            StringBuilder videosBuilder = new StringBuilder(videosPart);
            videosBuilder.deleteCharAt(0);
            videosBuilder.deleteCharAt(0);
            String trimmedThird = videosBuilder.toString();

            StringBuilder idBuilder = new StringBuilder(idPart);
            idBuilder.deleteCharAt(0);
            idBuilder.deleteCharAt(0);
            String trimmedFourth = idBuilder.toString();

            String httpsPrefix = "https://m";
            String slash = "/";
            String videoPageUrl = UrlBuilder.appendAll(new StringBuilder().append(httpsPrefix).append(trimmedFirst).append(slash)
                    .append(trimmedSecond).append(slash), trimmedThird, slash, trimmedFourth);

            screen.highlightDownloadButton(activity, videoPageUrl, "normal");

        }

        //new fb

        if (url.contains("https://video.flhe9-1.fna.fbcdn.net") || url.contains("https://video.flhe9-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe8-1.fna.fbcdn.net") || url.contains("https://video.flhe8-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe7-1.fna.fbcdn.net") || url.contains("https://video.flhe7-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe6-1.fna.fbcdn.net") || url.contains("https://video.flhe6-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe5-1.fna.fbcdn.net") || url.contains("https://video.flhe5-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe4-1.fna.fbcdn.net") || url.contains("https://video.flhe4-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe3-1.fna.fbcdn.net") || url.contains("https://video.flhe3-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe2-1.fna.fbcdn.net") || url.contains("https://video.flhe2-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe1-1.fna.fbcdn.net") || url.contains("https://video.flhe1-2.fna.fbcdn.net") ||
                url.contains("https://video.flhe0-1.fna.fbcdn.net") || url.contains("https://video.flhe0-2.fna.fbcdn.net")) {

            // Only ".mp4" URLs on these edge hosts are considered, and they are passed on only
            // when getMimeType resolves to "video/mp4".
            if (url.contains(".mp4")) {
                String oldStr;

                String mimeType;
                if (url.contains("bytestart") || url.contains("byteend")) {
                    oldStr = "bytestart";

                    url = url.substring(0, url.lastIndexOf(oldStr));
                    oldStr = "video";
                    String fbreplace = "scontent";
                    url = url.replace(oldStr, fbreplace);
                    Log.i("url newfb if", " " + url);
                    // getMimeType ignores the query, so the trailing "&" left by the cut does not
                    // change the extension it finds.
                    mimeType = getMimeType(url);
                    if (TextUtils.equals(mimeType, "video/mp4")) {
                        screen.highlightDownloadButton(activity, url, "normal");
                    }
                } else {
                    mimeType = getMimeType(url);
                    Log.i("url newfb else", " " + url);
                    if (TextUtils.equals(mimeType, "video/mp4")) {
                        screen.highlightDownloadButton(activity, url, "normal");
                    }
                }
            }
        }

        // Same handling as the branch above, for the second group of listed edge hosts.
        if (url.contains("https://video.fisb9-1.fna.fbcdn.net") || url.contains("https://video.fisb9-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb8-1.fna.fbcdn.net") || url.contains("https://video.fisb8-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb7-1.fna.fbcdn.net") || url.contains("https://video.fisb7-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb6-1.fna.fbcdn.net") || url.contains("https://video.fisb6-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb5-1.fna.fbcdn.net") || url.contains("https://video.fisb5-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb4-1.fna.fbcdn.net") || url.contains("https://video.fisb4-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb3-1.fna.fbcdn.net") || url.contains("https://video.fisb3-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb2-1.fna.fbcdn.net") || url.contains("https://video.fisb2-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb1-1.fna.fbcdn.net") || url.contains("https://video.fisb1-2.fna.fbcdn.net") ||
                url.contains("https://video.fisb0-1.fna.fbcdn.net") || url.contains("https://video.fisb0-2.fna.fbcdn.net")) {

            if (url.contains(".mp4")) {
                String oldStr;

                String mimeType;
                if (url.contains("bytestart") || url.contains("byteend")) {
                    oldStr = "bytestart";

                    url = url.substring(0, url.lastIndexOf(oldStr));
                    oldStr = "video";
                    String fbreplace = "scontent";
                    url = url.replace(oldStr, fbreplace);
                    Log.i("url newfb if", " " + url);
                    mimeType = getMimeType(url);
                    if (TextUtils.equals(mimeType, "video/mp4")) {
                        screen.highlightDownloadButton(activity, url, "normal");
                    }
                } else {
                    mimeType = getMimeType(url);
                    Log.i("url newfb else", " " + url);
                    if (TextUtils.equals(mimeType, "video/mp4")) {
                        screen.highlightDownloadButton(activity, url, "normal");
                    }
                }
            }
        }

        // Media URLs under this download path are passed on unchanged.
        if (url.contains("1fiagef.oloadcdn.net/dl")) {
            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url.contains
                    (".f4v")
                    || url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg")
                    || url.contains(".mp4") || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm")
                    || url.contains(".vob")) {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }

        // This check keys on the page URL rather than the resource URL; view.getUrl() may be null,
        // so any error is caught and printed instead of ending the callback.
        try {
            if (view.getUrl().contains("watch-free")) {
                if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf") || url.contains(".dat") || url.contains(".divx") || url.contains(".dv") || url
                        .contains(".f4v") ||
                        url.contains(".m4v") || url.contains(".mod") || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") || url.contains(".mpe") || url.contains(".mpeg") || url.contains
                        (".mp4")
                        || url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") || url.contains(".wmv") || url.contains(".mpg") || url.contains(".webm") || url.contains(".vob")) {
                    // Resources whose URL contains "jwpltx" are left out even when they carry a
                    // media extension.
                    if (!url.contains("jwpltx")) {
                        screen.highlightDownloadButton(activity, url, "normal");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (url.contains("megavideo.xyz/storage") || url.contains("str14.vidoza")){

            if (url.contains(".3g2") || url.contains(".3gp") || url.contains(".3gpp") || url.contains(".asf")
                    || url.contains(".dat") || url.contains(".divx") || url.contains(".dv")
                    || url.contains(".f4v") || url.contains(".m4v") || url.contains(".mod")
                    || url.contains(".mov") || url.contains(".m4p") || url.contains(".mkv") ||
                    url.contains(".mpe") || url.contains(".mpeg") || url.contains(".mp4") ||
                    url.contains(".flv") || url.contains(".avi") || url.contains(".mpeg4") ||
                    url.contains(".wmv") || url.contains(".mpg") || url
                    .contains(".webm") || url.contains(".vob"))
            {
                screen.highlightDownloadButton(activity, url, "normal");
            }
        }


        // Stream URLs on this path are passed on whatever their extension.
        if (url.contains("openload.co/stream")) {
            screen.highlightDownloadButton(activity, url, "normal");
        }

        // Only config requests are used; the segment after "video" is taken as the id and turned
        // into a public page URL. Example: ".../video/123/config?x=1" splits on "/" into "video",
        // "123", "config?x=1", giving the page prefix plus "123".
        if (url.contains("player.vimeo.com/video/")) {
            if (url.contains("config")) {
                String vimeoUrl;

                String[] segments = url.split("/");
                for (int i = 0; i < segments.length; i++) {

                    if (segments[i].equals("video")) {
                        vimeoUrl = UrlBuilder.newBuilder("https://vimeo.com/")
                                .append(segments[++i]).toString();

                        screen.highlightDownloadButton(activity, vimeoUrl, "volley");
                        i = segments.length;
                    }
                }
            }

        }
    }

    /**
     * Uses the older four-argument error callback and does nothing beyond the default behaviour.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * Entry point for the injected onClick handler; url is the element's src and data its videoID.
     * It runs on a thread owned by the WebView, not the UI thread, and any exception is caught and
     * printed so it never reaches the page script. Only URLs that getMimeType maps to "video/mp4"
     * are passed on.
     */
    @JavascriptInterface
    public void processVideo(String url, String data) {
        Log.i("url", "processVideo " + url);
        try {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(screen.getActivity(), "Invalid/Empty URL", Toast.LENGTH_SHORT).show();
            } else {
                if (!url.isEmpty()) {
                    Log.i("urlfb", "processVideo " + url);

                    String mime = getMimeType(url);
                    if (TextUtils.equals(mime, "video/mp4")) {
                        screen.highlightDownloadButton(activity, url, "normal");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String resourceUrl) {
        // While ad block is on, a request to a listed host gets an empty answer.
        if (AdFlags.adBlockEnabled && BlocklistLoader.blockedHosts.contains(Uri.parse(resourceUrl).getHost())) {
            // A blocked host gets an empty text/plain body instead of a network request. Matching
            // is on the exact host string, so a subdomain is blocked only if it is listed itself.
            return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
        }
        // Returning the default response lets the WebView load the resource normally.
        return super.shouldInterceptRequest(webView, resourceUrl);
    }

    /**
     * The last URL passed on by the peertube branch; it starts empty so that branch's first match
     * always goes through.
     */
    public String lastVideoUrl = "";

    /**
     * Returning false lets the WebView load the URL itself; returning true cancels the navigation.
     * Any URL not starting with "http" or "file" is therefore dropped, and URLs containing
     * "twitter" are loaded explicitly with loadUrl before returning true.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("urlover", url);
        String sitePattern = screen.currentPattern;
        if (url.startsWith("http") || url.startsWith("file") || url.startsWith("https")) {
            Log.i("urloverride", "" + url);
            // Unlike onLoadResource there is no empty-pattern guard here, so an empty
            // currentPattern finds a match for every http or file URL.
            Pattern compiledPattern = Pattern.compile(sitePattern);
            Matcher patternMatcher = compiledPattern.matcher(url);
            if (patternMatcher.find() || url.contains(compiledPattern.toString())) {
                Log.i("url load match pattern ", url);

                String beegUrl;
                // Same rebuild as in onLoadResource: the last path segment is joined onto the
                // fixed site root. URLs of this host without the api path still go on here instead
                // of returning.
                if (url.contains("beeg.com/api/v6/")) {
                    beegUrl = "https://beeg.com/";
                    url = UrlBuilder.concat(beegUrl, url.substring(url.lastIndexOf("/") + 1));

                }

                if (url.contains("ted") && url.contains("json")) {
                    Log.i("url match pattern ted", url);
                    String talkUrl = url.substring(0, url.lastIndexOf("/"));
                    url = talkUrl;
                    Log.i("url match pattern ted", url);
                }

                // Only navigations to the listed hosts are passed on, always in "volley" mode; the
                // scheme branches below all make the same call.
                if (!url.contains("syndication")) {
                    if (url.contains("liveleak") || url.contains("56.com") || url.contains("anyporn.com") || url.contains("redtube")
                            || url.contains("videa.hu/videok")) {

                        if (url.startsWith("https")) {

                            screen.highlightDownloadButton(activity, url, "volley");
                        } else if (url.startsWith("http")) {

                            screen.highlightDownloadButton(activity, url, "volley");
                        } else if (url.startsWith("file")) {

                            screen.highlightDownloadButton(activity, url, "volley");
                        } else {

                            screen.highlightDownloadButton(activity, url, "volley");
                        }
                    }
                }
            }
            if (url.contains("twitter")) {
                view.loadUrl(url);
                return true;
            } else {
                return false;
            }

        } else {
            return true;
        }

    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

}
