/*
 * Save handler for the add-bookmark dialog: it reads the title and URL fields, rejects an empty
 * title or a URL without "http", and otherwise hands both to a FaviconLoader task and closes the
 * dialog. On either error the dialog stays open so the user can correct the input.
 */
package app.browser2;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.browser.FaviconLoader;

public class UrlDialogClickListener implements View.OnClickListener {
    public final BrowserFragment fragment;
    public final EditText titleInput;
    public final EditText urlInput;
    public final AlertDialog dialog;

    public UrlDialogClickListener(BrowserFragment fragment, EditText titleInput, EditText urlInput, AlertDialog dialog) {
        this.fragment = fragment;
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String title = titleInput.getText().toString();
        String url = urlInput.getText().toString();
        if (TextUtils.equals(title, "")) {
            Toast.makeText(fragment.context, "Empty Title", Toast.LENGTH_SHORT).show();
        } else {
            // A plain substring test: any text containing "http" anywhere passes, with no further
            // parsing of the URL.
            if (url.contains("http")) {
                FaviconLoader loader = new FaviconLoader(fragment.getActivity(), url, title);
                loader.new FaviconTask().execute(loader.url);
                dialog.dismiss();
            } else {
                Toast.makeText(fragment.context, "Invalid URL", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
