/*
 * Shows the browser's open tabs from MainActivity.tabs as a scrolling list, then swaps in a fresh
 * BrowserFragment in fragment_container when a tab is chosen or a menu action runs. A receiver for
 * the tabChoosed action does the swap. It is registered in onCreateView and unregistered in
 * onDestroyView, so those two calls must stay paired. The menu actions change the shared tab list
 * and active index in place before the replace, so the BrowserFragment that follows reads the new
 * state.
 */
package app.browser2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.downloads.ui.TabChooserAdapter;
import app.sniffer.webclient.BrowserWebView;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.MainActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class ChooseTabsFragment extends Fragment {

    public RecyclerView recyclerView;
    public BroadcastReceiver receiver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choose_tabs,container,false);

        setHasOptionsMenu(true);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (!actionBar.isShowing()) {
            actionBar.show();
        }

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setTitle("Choose Tab");


        recyclerView = root.findViewById(R.id.rv_tab_chooser);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);

        TabChooserAdapter tabChooserAdapter = new TabChooserAdapter(MainActivity.tabs);
        recyclerView.setAdapter(tabChooserAdapter);
        // Opens the list at the active tab so it is visible without scrolling.
        recyclerView.scrollToPosition(MainActivity.activeTabIndex);

        // Any broadcast with action tabChoosed replaces this fragment. The intent's extras are not
        // read here, so the new BrowserFragment has only the shared MainActivity state to go by.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, new BrowserFragment());
                fragmentTransaction.commit();
            }
        };

        // The receiver is registered on the activity, not the fragment. Without the unregister in
        // onDestroyView it would stay registered on the activity after this view is gone.
        getActivity().registerReceiver(receiver,new IntentFilter("tabChoosed"));

        return root;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }



    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Every handled case assigns this. The default case returns before the commit at the end
        // of the method, so a null is never committed.
        FragmentTransaction fragmentTransaction = null;
        switch (item.getItemId()){
            case R.id.nav_choose_tabs_add_close_all_except_current:
                // The active tab is read before clear() empties the list. For example, with three
                // tabs and activeTabIndex 2, tab 2 becomes the only tab, at index 0.
                BrowserWebView browserWebView = MainActivity.tabs.get(MainActivity.activeTabIndex);
                MainActivity.tabs.clear();
                MainActivity.tabs.add(browserWebView);
                MainActivity.activeTabIndex = 0;
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container,new BrowserFragment());
                break;

            case R.id.nav_choose_tabs_add_close_all:
                // The list is now empty, and activeTabIndex is still reset to 0, the same value a
                // single-tab list uses.
                MainActivity.tabs.clear();
                MainActivity.activeTabIndex = 0;
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container,new BrowserFragment());
                break;

            // Passes addNewTab=true to the new BrowserFragment and commits here, returning before
            // the shared commit so this transaction is committed only once.
            case R.id.nav_choose_tabs_add_new_tab:
                Fragment fragment = new BrowserFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("addNewTab",true);
                fragment.setArguments(bundle);
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container,fragment);
                fragmentTransaction.commit();
                return false;

            default:
                return false;
        }

        fragmentTransaction.commit();
        // Returning false lets normal menu processing continue after this handler.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.choose_tabs_options_menu,menu);
    }
}
