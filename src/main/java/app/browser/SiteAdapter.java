/*
 * Feeds a RecyclerView with site shortcuts held in three parallel lists of names, icon codes and
 * urls, where position i of each describes one site. The constructor appends nine built-in sites
 * to the caller's lists and reverses them. onBindViewHolder shows the name and picks a drawable
 * for known icon codes, or decodes a Base64 image otherwise. It then attaches a
 * SiteItemClickListener carrying the url.
 */
package app.browser;

import android.text.TextUtils;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class SiteAdapter extends RecyclerView.Adapter {
    public List<String> iconCodes;
    public List<String> names;
    public final SiteClickListener listener;
    public List<String> urls;

    /**
     * Declares no methods. SiteItemClickListener casts the instance to BrowserFragment.MainHost,
     * so any listener passed here must be one.
     */
    public interface SiteClickListener {
    }

    public static class SiteViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public SiteViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.name);
            this.iconView = itemView.findViewById(R.id.img);
        }
    }

    /**
     * Adds to and reorders the lists it is given, so the caller sees the changes. They must be
     * mutable and of equal length on entry, or positions stop matching across the three.
     */
    public SiteAdapter(List<String> siteNamesList, List<String> iconCodesList, List<String> urlsList, SiteClickListener listener) {
        this.iconCodes = iconCodesList;
        this.names = siteNamesList;
        this.urls = urlsList;
        this.listener = listener;
        this.names.add("Google");
        this.names.add("Dailymotion");
        this.names.add("Vimeo");
        this.names.add("Likee");
        this.names.add("TikTok");
        this.names.add("Whatsapp");
        this.names.add("Twitter");
        this.names.add("Instagram");
        this.names.add("Facebook");
        this.urls.add("https://www.google.com/");
        this.urls.add("https://www.dailymotion.com");
        this.urls.add("https://www.vimeo.com/watch");
        this.urls.add("https://likee.video/trending");
        this.urls.add("https://www.tiktok.com/trending");
        this.urls.add("WA");
        this.urls.add("https://twitter.com/?lang=en");
        this.urls.add("https://www.instagram.com");
        this.urls.add("https://facebook.com/watch");
        // Icon codes are keys for onBindViewHolder; "WA" is also the url value that
        // SiteItemClickListener treats specially.
        this.iconCodes.add("im");
        this.iconCodes.add("dm");
        this.iconCodes.add("vm");
        this.iconCodes.add("lk");
        this.iconCodes.add("tk");
        this.iconCodes.add("WA");
        this.iconCodes.add("tw");
        this.iconCodes.add("in");
        this.iconCodes.add("fb");
        // Reversing puts the built-ins first in reverse order, then the caller's entries reversed.
        // One saved site S gives [S, Google, …, Facebook], which becomes [Facebook, …, Google, S].
        Collections.reverse(this.names);
        Collections.reverse(this.urls);
        Collections.reverse(this.iconCodes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new SiteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SiteViewHolder viewHolder = (SiteViewHolder) holder;
        String siteName = this.names.get(position);
        String iconCode = this.iconCodes.get(position);
        String url = this.urls.get(position);
        viewHolder.nameView.setText(siteName);
        // Codes are compared exactly, so a case change such as "FB" is treated as Base64 image
        // data.
        if (TextUtils.equals(iconCode, "vm")) {
            viewHolder.iconView.setImageResource(R.drawable.vimeo_btn);
        } else if (TextUtils.equals(iconCode, "fb")) {
            viewHolder.iconView.setImageResource(R.drawable.fb);
        } else if (TextUtils.equals(iconCode, "in")) {
            viewHolder.iconView.setImageResource(R.drawable.insta);
        } else if (TextUtils.equals(iconCode, "dm")) {
            viewHolder.iconView.setImageResource(R.drawable.daily);
        } else if (TextUtils.equals(iconCode, "WA")) {
            viewHolder.iconView.setImageResource(R.drawable.whatsapp);
        } else if (TextUtils.equals(iconCode, "im")) {
            viewHolder.iconView.setImageResource(R.drawable.gicon);
        } else if (TextUtils.equals(iconCode, "lk")) {
            viewHolder.iconView.setImageResource(R.drawable.likee);
        } else if (TextUtils.equals(iconCode, "tk")) {
            viewHolder.iconView.setImageResource(R.drawable.tiktok);
        } else if (TextUtils.equals(iconCode, "tw")) {
            viewHolder.iconView.setImageResource(R.drawable.twitter);
        } else if (TextUtils.equals(iconCode, "ad")) {
            viewHolder.iconView.setImageResource(R.drawable.ic_add);
        } else {
            // Custom sites store their icon as a Base64-encoded image
            byte[] decodedString = Base64.decode(iconCode, Base64.DEFAULT);
            viewHolder.iconView.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
        }
        // The url is passed, not the name, and arrives as the listener's itemUrl.
        viewHolder.itemView.setOnClickListener(new SiteItemClickListener(viewHolder, listener, url));
    }

    @Override
    public int getItemCount() {
        // The count comes from names alone, so icon codes and urls need at least as many entries
        // or onBindViewHolder fails with an index error.
        return this.names.size();
    }
}
