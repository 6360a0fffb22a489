/*
 * Background lookup of one format's download size for a popup row: it opens a connection to the
 * format URL, reads the reported content length, formats it, and on the main thread writes the
 * text to the row and hides its spinner. The row and position are fixed at creation; the position
 * both picks the URL from the adapter's list and confirms the row still shows that format.
 */
package app.download;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FormatSizeLoader extends AsyncTask<String, Void, String> {
    public final FormatAdapter.FormatViewHolder holder;
    public final int position;
    public String size;

    public FormatSizeLoader(FormatAdapter.FormatViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public String doInBackground(String... strings) {
        URL url = null;
        try {
            url = new URL(holder.adapter.formats.get(position).url);


            URLConnection connection = url.openConnection();
            int contentLength = connection.getContentLength();
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            // A negative content length means the server gave no length, so the row's spinner
            // keeps showing.
            if (contentLength < 0) {
                // No length given, or the connection failed: the size stays unknown
                size = null;
            } else if (TextUtils.equals(holder.adapter.formats.get(position).duration,"demo")){
                size=""+FormatAdapter.formatSizeLabel(contentLength+92000);
            }else{
                size=""+FormatAdapter.formatSize(contentLength);
            }


        } catch (IOException e) {
            // Any I/O failure, including a malformed URL, leaves size null so the spinner keeps
            // showing.
            e.printStackTrace();
            size = null;
        }

        return size;
    }

    @Override
    public void onPostExecute(String size) {
        super.onPostExecute(size);
        // A recycled row that now shows another format keeps that format's own lookup
        if (size != null && holder.getBindingAdapterPosition() == position) {
            try {
                holder.progressBar.setVisibility(View.GONE);
                holder.detailText.setText(size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
