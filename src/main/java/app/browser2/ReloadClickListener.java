/*
 * Reloads the current tab on click, but only when a tab exists and the fragment's pageLoaded flag
 * is set; otherwise the click does nothing.
 */
package app.browser2;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {

    public final BrowserFragment owner;

    public ReloadClickListener(BrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.currentWebView == null)
            return;

        if (owner.pageLoaded) {
            owner.currentWebView.reload();
        }
    }
}
