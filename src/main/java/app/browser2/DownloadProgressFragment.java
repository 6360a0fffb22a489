/*
 * Shows in-progress downloads in a ListView backed by a DownloadsAdapter and keeps it current from
 * broadcasts with action adapter_downloader_service. The CODE extra picks the update: 1 refreshes
 * the rows, and 2 shows or hides the empty view based on Downloader_service.downloadingCount. Any
 * other value is ignored, including the default 0 when the extra is missing. The receiver is
 * registered on the activity in onCreateView and unregistered in onDestroyView, so those two calls
 * must stay paired.
 */
package app.browser2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.downloads.ui.DownloadsAdapter;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Activity.SettActivity;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Service.Downloader_service;

public class DownloadProgressFragment extends Fragment {

    public BroadcastReceiver receiver;
    public ListView listView;
    public RelativeLayout emptyViewContainer;
    public AdView adView;
    /**
     * Static, so each new view replaces it, and it can be reached without an instance.
     */
    public static DownloadsAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.progress_fragment_activity,container,false);

        setHasOptionsMenu(true);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        actionBar.show();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setTitle("Downloads Progress");


        adView = root.findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest(new AdRequest.Builder());
        adView.loadAd(adRequest);
        emptyViewContainer = root.findViewById(R.id.pr_empty_view_container);
        adapter  = new DownloadsAdapter(getActivity());
        PreferenceManager.getDefaultSharedPreferences(getActivity());
        listView = root.findViewById(R.id.progress_ly_listview);
        listView.setAdapter(adapter);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int code  = intent.getIntExtra("CODE",0);
                if (code == 1){
                    adapter.notifyDataSetChanged();
                }else if (code == 2){
                    // A nonzero count hides the empty view. A zero count shows it, setting
                    // visibility only when it is not already shown.
                    if (Downloader_service.downloadingCount != 0){
                        emptyViewContainer.setVisibility(View.GONE);
                    }else {
                        if (!emptyViewContainer.isShown()){
                            emptyViewContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        getActivity().registerReceiver(receiver,new IntentFilter("adapter_downloader_service"));

        // Handler() binds to the looper of the thread running onCreateView, the main thread. After
        // 500 ms it shows the empty view if nothing is downloading, even if no CODE 2 broadcast
        // has arrived.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Downloader_service.downloadingCount == 0){
                    emptyViewContainer.setVisibility(View.VISIBLE);
                }
            }
        },500);

        return root;
    }


    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView. Without it, the activity would keep this
        // receiver registered after the view is destroyed.
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the settings item is handled. Returning false lets normal menu processing continue.
        if (item.getItemId() == R.id.nav_progress_settings_main){
            startActivity(new Intent(getActivity(), SettActivity.class));
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.progress_fragment_new,menu);
    }
}
