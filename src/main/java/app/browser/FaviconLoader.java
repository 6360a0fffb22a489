/*
 * Saves a web site as a shortcut with its icon. The constructor shows a blocking progress dialog
 * and loads three stored lists of icons, titles and urls. FaviconTask then looks for an icon,
 * first at the site's favicon.ico and then in the page head. On success it appends the Base64 PNG,
 * the title and the url to the lists, saves them, and swaps a new BrowserFragment into
 * fragment_container. Without an icon nothing is saved and only the dialog is closed.
 */
package app.browser;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.jsoup.Jsoup;

import app.browser2.BrowserFragment;
import app.browser.listener.MarkingInputStream;
import app.util.PreferenceStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class FaviconLoader {
    public Context context;
    public ProgressDialog progressDialog;
    public String url;
    public ArrayList<String> icons;
    public ArrayList<String> titles;
    public PreferenceStore storage;
    public String title;
    public ArrayList<String> siteUrls;

    /**
     * Keeps the scheme, host and query of uri but replaces its path, so a page whose path is /a/b
     * is fetched from /favicon.ico on the same host. Returns null when the connection throws
     * IOException or the bytes do not decode as an image; faviconLoader is only null-checked.
     */
    public static Bitmap fetchFavicon(FaviconLoader faviconLoader, Uri uri) {
        Objects.requireNonNull(faviconLoader);
        Bitmap bitmap = null;
        Uri faviconUri = uri.buildUpon().path("favicon.ico").build();
        Log.i("his", "Fetching favicon from: " + faviconUri);
        try {
            URLConnection connection = new URL(faviconUri.toString()).openConnection();
            connection.connect();
            InputStream in = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in, 8192));
            in.close();
        } catch (IOException e) {
            Log.w("his", "Failed to fetch favicon from " + faviconUri, e);
        }
        return bitmap;
    }

    /**
     * Must run on the UI thread with an AppCompatActivity as context. The dialog is shown here and
     * stays up until FaviconTask dismisses it, and the task casts context to AppCompatActivity.
     */
    public FaviconLoader(Context context, String url, String title) {
        this.context = context;
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage("Please Wait");
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        this.storage = new PreferenceStore(context);
        // Entry i of titles, icons and siteUrls belongs to the same site, which is why the task
        // appends to all three together.
        this.titles = this.storage.getList(AppConstants.titleKey);
        this.icons = this.storage.getList(AppConstants.bitmapKey);
        this.siteUrls = this.storage.getList(AppConstants.urlListKey);
        this.url = url;
        this.title = title;
    }

    /**
     * All work, including saving and the fragment change, happens in doInBackground. Its string
     * arguments are not read, since url and title come from the outer fields.
     */
    public class FaviconTask extends AsyncTask<String, String, String> {
        public FaviconTask() {
        }

        @Override
        public String doInBackground(String... strings) {
            Bitmap bitmap = null;
            try {
                bitmap = FaviconLoader.fetchFavicon(FaviconLoader.this, Uri.parse(FaviconLoader.this.url));
                if (bitmap == null) {
                    // Fall back to an icon or image declared in the page itself
                    org.jsoup.nodes.Document doc = Jsoup.connect(FaviconLoader.this.url).get();
                    // If no head link has an href ending in .ico or .png, first() returns null and
                    // the NullPointerException jumps to the catch, skipping the meta fallback. A
                    // relative href fails URL parsing, so downloadBitmap returns null and the meta
                    // image is tried.
                    bitmap = FaviconLoader.downloadBitmap(doc.head().select("link[href~=.*\\.(ico|png)]").first().attr("href"));
                    if (bitmap == null) {
                        bitmap = downloadBitmap(doc.head().select("meta[itemprop=image]").first().attr("content"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (bitmap != null) {
                    ArrayList<String> iconList = FaviconLoader.this.icons;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so quality 100 has no effect; SiteAdapter decodes the
                    // string with the same Base64.DEFAULT flag.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    iconList.add(Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT));
                    FaviconLoader.this.storage.putList(AppConstants.bitmapKey, FaviconLoader.this.icons);
                    FaviconLoader.this.titles.add(FaviconLoader.this.title);
                    FaviconLoader.this.storage.putList(AppConstants.titleKey, FaviconLoader.this.titles);
                    FaviconLoader.this.progressDialog.dismiss();
                    FaviconLoader.this.siteUrls.add(FaviconLoader.this.url);
                    FaviconLoader.this.storage.putList(AppConstants.urlListKey, FaviconLoader.this.siteUrls);
                    // A context that is not an AppCompatActivity throws ClassCastException here,
                    // after the lists were already saved. The catch below logs it and dismisses
                    // the dialog.
                    FragmentActivity activity = (AppCompatActivity) FaviconLoader.this.context;
                    BrowserFragment fragment = new BrowserFragment();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    Objects.requireNonNull(fragmentManager);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The new fragment replaces whatever fills fragment_container, and the back
                    // stack entry lets Back restore the previous content.
                    transaction.replace(R.id.fragment_container, fragment);
                    // Add to the back stack, then commit
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else {
                    // No icon was found, so nothing is stored and no fragment is shown.
                    FaviconLoader.this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                FaviconLoader.this.progressDialog.dismiss();
            }
            return null;
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
        }
    }

    /**
     * Returns null when the url is malformed or the connection or decoding fails with IOException.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        URL bitmapUrl = null;
        try {
            bitmapUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // The cast assumes an http or https url. Another scheme throws ClassCastException,
            // which the IOException catch does not handle.
            HttpURLConnection connection = (HttpURLConnection) bitmapUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(new MarkingInputStream(is));
            is.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
