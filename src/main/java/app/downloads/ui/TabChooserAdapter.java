/*
 * Binds each BrowserWebView in the shared tabs list to a row showing its current title and URL. A
 * tap writes the row's position to MainActivity.activeTabIndex before broadcasting, so any
 * receiver of "tabChoosed" reads the new index. The intent carries no extras; the static field is
 * the only way the choice travels.
 */
package app.downloads.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sniffer.webclient.BrowserWebView;

import java.util.ArrayList;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

/**
 * Lists the open tabs. Choosing one makes it the active tab and sends "tabChoosed", which
 * ChooseTabsFragment answers by showing the browser again.
 */
public class TabChooserAdapter extends RecyclerView.Adapter {
    public ArrayList<BrowserWebView> tabs;

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView urlView;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_tab_title);
            urlView = itemView.findViewById(R.id.tv_tab_url);
        }
    }

    public TabChooserAdapter(ArrayList<BrowserWebView> tabs) {
        this.tabs = tabs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_chooser_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TabViewHolder viewHolder = (TabViewHolder) holder;
        BrowserWebView tab = tabs.get(position);
        // Title and URL are read at bind time, so a tab that navigates afterwards keeps its old
        // text until the row is bound again.
        viewHolder.titleView.setText(tab.getTitle());
        viewHolder.urlView.setText(tab.getUrl());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured at bind; if tabs changes without the adapter being
                // notified, the stored index can name another tab.
                MainActivity.activeTabIndex = position;
                view.getContext().sendBroadcast(new Intent("tabChoosed"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
