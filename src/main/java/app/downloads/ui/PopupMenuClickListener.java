/*
 * Shows the completed-item popup menu anchored to the tapped view and sends the user's choices to
 * CompletedItemMenuListener for the same adapter and item.
 */
package app.downloads.ui;

import android.view.View;
import android.widget.PopupMenu;

import app.media.CacheFile;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class PopupMenuClickListener implements View.OnClickListener {

    public final CompletedDownloadsAdapter adapter;
    public final CacheFile item;

    public PopupMenuClickListener(final CompletedDownloadsAdapter adapter,
                                  final CacheFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, view);
        popupMenu.getMenuInflater().inflate(R.menu.completed_list_item_menu, popupMenu.getMenu());
        popupMenu.show();
        // The item listener is attached after show(); both run within this click, before any
        // choice can be made.
        popupMenu.setOnMenuItemClickListener(new CompletedItemMenuListener(adapter, item));
    }

}
