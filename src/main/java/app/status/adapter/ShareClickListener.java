/*
 * Shares the item's text, parsed as a URI, through an ACTION_SEND chooser. The MIME type is
 * video/mp4 when the text at the bound position contains ".mp4" and image/jpg otherwise. The type
 * is read from the adapter's list at click time, while the stream uses the item captured at bind.
 */
package app.status.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.media.LinkInfo;

public class ShareClickListener implements View.OnClickListener {
    public final MediaAdapter  adapter;
    public final int           position;
    public final LinkInfo item;

    public ShareClickListener(MediaAdapter adapter, int position, LinkInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent share = null;
        if (adapter.items.get(position).text.contains(".mp4")) {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("video/mp4");
        } else {
            share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpg");

        }
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(item.text));
        adapter.context.startActivity(Intent.createChooser(share, "Share image"));

    }
}
