/*
 * Handles the Go action of the address field: with a connected network it formats and loads the
 * typed text and swaps the home page for the web view; without one it shows a snackbar. After any
 * Go action the keyboard is hidden and the field loses focus. Other editor actions return false so
 * their default handling still runs.
 */
package app.browser2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

public class UrlEditorActionListener implements TextView.OnEditorActionListener {
    public final BrowserFragment fragment;

    public UrlEditorActionListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            ConnectivityManager connMgr = (ConnectivityManager) fragment.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                // Whitespace-only input counts as empty; the trimmed text is what gets formatted
                // and loaded.
                if (TextUtils.isEmpty(fragment.urlEditText.getText().toString().trim()))
                    Toast.makeText(fragment.context, "please put the  URL first", Toast.LENGTH_SHORT).show();
                else {
                    String entered = fragment.urlEditText.getText().toString().trim();
                    fragment.loadUrlInBrowser(fragment.formatUrl(entered));
                    if (!fragment.webViewContainer.isShown())
                        fragment.webViewContainer.setVisibility(View.VISIBLE);
                    // The action bar and the download button are shown only when the home layout
                    // was on screen, since the web view already has them otherwise.
                    if (fragment.homePageLayout.isShown()) {
                        fragment.homePageLayout.setVisibility(View.GONE);

                        ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().show();
                        if (fragment.currentWebView != null) {
                            fragment.currentWebView.requestFocus();
                        }
                        fragment.downloadBtnLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();

            }
            fragment.hideKeyboard(fragment.urlEditText);
            fragment.urlEditText.clearFocus();

            // Returning true consumes the Go action so the editor does nothing further with it.
            return true;
        }
        return false;
    }
}
