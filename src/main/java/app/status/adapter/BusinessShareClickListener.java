/*
 * Builds an ACTION_SEND intent typed video/mp4 or image/jpg, attaches the captured item's text as
 * the stream URI, and opens a chooser. The chooser is titled "Share image" for both types.
 */
package app.status.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.media.SourceInfo;

/**
 * Share click for one status entry; sends a single file to a chooser, labelled as video when the
 * entry's text contains ".mp4" and as an image otherwise.
 */
public class BusinessShareClickListener implements View.OnClickListener {
    public final BusinessStatusAdapter adapter;
    public final int position;
    public final SourceInfo item;


    public BusinessShareClickListener(BusinessStatusAdapter adapter, int position, SourceInfo item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }


    @Override
    public void onClick(View view) {
        Intent sendIntent;


        // The type comes from the adapter's entry at position, while the stream comes from the
        // item captured at bind.
        if (adapter.items.get(position).text.contains(".mp4")) {

            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("video/mp4");

        } else {

            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpg");

        }
        // item.text is parsed as it stands, so it must already be a URI string that a receiving
        // app can open.
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(item.text));
        // adapter.context is filled in onCreateViewHolder, which has always run before a bound row
        // can be clicked.
        adapter.context.startActivity(Intent.createChooser(sendIntent, "Share image"));
    }
}
