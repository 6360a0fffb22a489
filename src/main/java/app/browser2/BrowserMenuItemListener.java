/*
 * Handles the browser's popup menu: each item id maps to one action on the held BrowserFragment,
 * such as opening bookmarks, toggling ad blocking or the desktop user agent, adding a tab, opening
 * the tab chooser, or navigating. The tab list and active index are static fields of MainActivity,
 * so adding a tab changes state that other screens read. Every branch, unknown ids included,
 * returns true, so each click is reported as handled.
 */
package app.browser2;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.dialog.BookmarkDialog;
import app.sniffer.webclient.BrowserWebView;
import app.util.AdFlags;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.HistActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BrowserMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final BrowserFragment fragment;

    public BrowserMenuItemListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // A failure to build or show the dialog is only logged; the click still counts as
            // handled.
            case R.id.nav_bookmark:
                try {
                    fragment.bookmarkDialog = new BookmarkDialog(fragment.getActivity(), fragment);
                    fragment.bookmarkDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            // The item's checked state is the toggle: the static AdFlags value takes the new
            // state, and the page reloads so the setting applies to a fresh load.
            case R.id.nav_browser_ad_block:
                if (!item.isChecked()) {
                    item.setChecked(true);
                    AdFlags.adBlockEnabled = true;
                    fragment.currentWebView.reload();
                } else {
                    item.setChecked(false);
                    AdFlags.adBlockEnabled = false;
                    fragment.currentWebView.reload();
                }
                return true;
            // Replaces whatever fills fragment_container with the tab chooser; the transaction
            // adds no back stack entry.
            case R.id.nav_switch_tab: {
                FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, new ChooseTabsFragment());

                transaction.commit();
                return true;
            }
            case R.id.nav_browser_add_new_tab: {
                // The old tab view is detached but stays in MainActivity.tabs. The new tab is
                // appended, becomes the active index, and is inserted at index 0 of the container,
                // which stays hidden while the home page shows.
                fragment.webViewContainer.removeView(fragment.currentWebView);
                BrowserWebView newTab = fragment.createBrowserTab();
                fragment.currentWebView = newTab;
                MainActivity.tabs.add(newTab);
                MainActivity.activeTabIndex = MainActivity.tabs.indexOf(newTab);
                fragment.webViewContainer.addView(fragment.currentWebView, 0);
                fragment.currentWebView.requestFocus();
                fragment.webViewContainer.setVisibility(View.GONE);
                fragment.homePageLayout.setVisibility(View.VISIBLE);
                fragment.setupHomePage();
                // Rebuilds the options menu so it reflects the newly active tab.
                fragment.getActivity().invalidateOptionsMenu();
                return true;
            }
            case R.id.nav_browser_history:
                fragment.startActivity(new Intent(fragment.getActivity(), HistActivity.class));
                return true;
            case R.id.nav_browser_forward:
                // A null tab and an empty forward history both end in a toast instead of a
                // navigation call.
                if (fragment.currentWebView == null || !fragment.currentWebView.canGoForward()) {
                    Toast.makeText(fragment.getActivity(), "Already on last page", Toast.LENGTH_SHORT).show();
                } else {
                    fragment.currentWebView.goForward();
                }
                return true;
            case R.id.nav_browser_Home_page:
                if (fragment.currentWebView == null) {
                    Toast.makeText(fragment.context, "Something went Wrong Reload the page", Toast.LENGTH_SHORT).show();
                } else {
                    // Shows the home page in place of the web view and clears the address field;
                    // the tab itself keeps its loaded page.
                    fragment.webViewContainer.setVisibility(View.GONE);
                    fragment.homePageLayout.setVisibility(View.VISIBLE);
                    fragment.setupHomePage();
                    fragment.urlEditText.setText("");
                }
                return true;
            // Checking the item sets a desktop Firefox user agent; unchecking passes null, which
            // WebSettings treats as a request for its default agent. Either way the page reloads
            // so it is requested again with the new agent.
            case R.id.nav_browser_desktop_version: {
                if (!item.isChecked()) {
                    item.setChecked(true);

                    fragment.currentWebView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64; rv:40.0) Gecko/20100101 Firefox/40.1");
                } else {
                    item.setChecked(false);
                    fragment.currentWebView.getSettings().setUserAgentString(null);
                }
                fragment.currentWebView.reload();
                return true;
            }
            case R.id.nav_Addbookmark:
                fragment.showAddBookmarkDialog();
                return true;

            default:
                return true;
        }
    }
}
