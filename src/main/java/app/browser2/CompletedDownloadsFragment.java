/*
 * Lists finished downloads from one folder on external storage, either .mp4 or .mp3 files
 * depending on the Video and Music buttons, and lets the user search them and delete a selection.
 * loadCompletedFiles rebuilds items from disk and installs a new adapter each time. The search
 * listener replaces the adapter's list with a filtered subset of items. Selection runs in an
 * ActionMode with this fragment as callback, and is held in the static selectedItems and
 * selectedCount, so it outlives any one fragment until onDestroyActionMode resets it. Loading runs
 * at once when read and write storage permission are granted, otherwise only after request 1001
 * succeeds.
 */
package app.browser2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import app.downloads.ui.CompletedDownloadsAdapter;
import app.media.CacheFile;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

public class CompletedDownloadsFragment extends Fragment implements ActionMode.Callback, View.OnLongClickListener {
    public RecyclerView recyclerView;
    /**
     * Points at the fragment whose onCreateView ran most recently.
     */
    public static CompletedDownloadsFragment instance;
    public CompletedDownloadsAdapter adapter;
    public ArrayList<CacheFile> items;
    public RelativeLayout emptyViewContainer;
    public Context context;
    /**
     * Static, so every instance shares the same selection, and it lasts until onDestroyActionMode
     * clears it.
     */
    public static ArrayList<CacheFile> selectedItems = new ArrayList<>();
    public static int selectedCount = 0;
    public static boolean actionModeActive;
    public ActionMode actionMode;
    public SearchView searchView;
    /**
     * The last search result. It is null until the first query change and is not rebuilt when
     * items is reloaded.
     */
    public ArrayList<CacheFile> filteredItems;
    public AdView adView;

    public Button loadVideoButton,loadMusicButton;

    /**
     * The extension, without the dot, that loadCompletedFiles looks for in each file's display
     * name. The two buttons set it to mp3 or mp4.
     */
    public String fileType = "mp4";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (!actionBar.isShowing()) {
            actionBar.show();
        }

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setTitle("Downloaded");

        View root = inflater.inflate(R.layout.fragment_completed,container,false);
        items = new ArrayList<>();
        emptyViewContainer = root.findViewById(R.id.completed_download_empty_view_container);
        context = getActivity();
        instance = this;

        adView = root.findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest(new AdRequest.Builder());
        adView.loadAd(adRequest);


        loadMusicButton = root.findViewById(R.id.LoadMusic);
        loadVideoButton = root.findViewById(R.id.LoadVideo);

        loadMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed button gets the selected background and the other gets the plain one
                // before the reload, so only one shows as active.
                loadMusicButton.setBackground(getResources().getDrawable(R.drawable.bt_bg_select));
                loadVideoButton.setBackground(getResources().getDrawable(R.drawable.bt_bg));

                fileType = "mp3";
                loadCompletedFiles();
            }
        });

        loadVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideoButton.setBackground(getResources().getDrawable(R.drawable.bt_bg_select));
                loadMusicButton.setBackground(getResources().getDrawable(R.drawable.bt_bg));

                fileType = "mp4";
                loadCompletedFiles();
            }
        });

        recyclerView = root.findViewById(R.id.rv_downlaods_completed);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        //requesting premittions to read data from internal storage
        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            fileType = "mp4";
            loadCompletedFiles();
        }else {
            Activity activity = getActivity();
            // The rationale dialog is shown only on M and later, and only when the system reports
            // that an explanation is due. Otherwise both permissions are requested straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)){
                new AlertDialog.Builder(getActivity()).setTitle("Read Permittion required").setMessage("To Load data from internal storge the read permittion should be allowed").setPositiveButton("ok", new CompletedDownloadsPermissionListener(this)).setNegativeButton("cancel", new DismissClickListener(this)).show();
            }else {
                // Request code 1001 is checked in onRequestPermissionsResult, and
                // CompletedDownloadsPermissionListener sends the same code.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1001);
            }
        }

        return root;
    }

    public void loadCompletedFiles(){
        // Looks only at the direct children of this folder, with no recursion. A missing or empty
        // folder leaves items empty, so the empty view is shown.
        File downloadsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"Download/All Downloader 2021");
        // Cleared first so that switching between mp3 and mp4 never mixes old and new results.
        items.clear();
        if (downloadsDir.exists()){
            File[] files = downloadsDir.listFiles();
            if (files != null && files.length != 0){
                for (File f: files ) {
                    CacheFile cacheFile = CompletedDownloadsFragment.this.getCacheFile(getActivity(),f);
                   // This is a substring test. With fileType mp4, a name like clip.mp4 passes, and
                   // so would clip.mp4.bak, while song.mp3 is dropped.
                   if (cacheFile != null && cacheFile.displayName.contains("." + fileType)){
                        items.add(cacheFile);
                    }
                }
            }
        }
        // NameComparator puts names in descending order.
        Collections.sort(items,new NameComparator());
        if (items!= null && items.size() != 0){
            emptyViewContainer.setVisibility(View.GONE);
        }else {
            emptyViewContainer.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every load, so a search filter set on the previous adapter is
        // dropped and the full list is shown.
        adapter = new CompletedDownloadsAdapter(items,CompletedDownloadsFragment.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns null when the name has no guessable content type, or when any metadata step throws.
     * That includes parseLong failing because the duration key yields no value.
     */
    CacheFile getCacheFile(Context context,File file){
        CacheFile videoFile = null;
        // Files whose name maps to no known MIME type are skipped without being opened.
        if (URLConnection.guessContentTypeFromName(file.getName())!=null){
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(context, Uri.fromFile(file));

                String path = file.getAbsolutePath();
                videoFile = new CacheFile(file, file.getName(), file.length(),path, Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            } catch (Exception e) {
                videoFile = null;
            } finally {
                try {
                    // Released whether or not the metadata read succeeded. An exception from
                    // release is only printed and does not change the returned value.
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return videoFile;
    }

 /**
  * Starts the contextual action bar with this fragment as callback, so the ActionMode methods
  * below handle it. The adapter is notified so every row is rebound while selection is on.
  */
 public final void enterSelectionMode() {
        actionMode = getActivity().startActionMode(CompletedDownloadsFragment.this);
        actionMode.setTitle("0 Selected");
        adapter.notifyDataSetChanged();
        actionModeActive = true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The delete item only opens selection mode, and only when at least one file is listed.
        // Files are actually removed from the action mode's own delete item.
        if (item.getItemId() == R.id.nav_completed_delete){
            if (!items.isEmpty()){
               enterSelectionMode();
            }
        }else if (item.getItemId() == R.id.nav_completed_vault){
            startActivity(new Intent(getActivity(), WalletActivity.class));
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.complete_downloads_fragment_menu,menu);
        // The listener below captures searchItem and menu, so it can later collapse the search and
        // toggle the delete item.
        MenuItem searchItem = menu.findItem(R.id.nav_completed_search);
        searchView = (SearchView) searchItem.getActionView();
        if (searchView!= null){
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchItem.collapseActionView();
                    // After a submit, delete is enabled for a non-empty query and disabled for an
                    // empty one. The list was already filtered by onQueryTextChange.
                    if (query.isEmpty()){
                        menu.findItem(R.id.nav_completed_delete).setEnabled(false);
                    }else {
                        menu.findItem(R.id.nav_completed_delete).setEnabled(true);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filters the full items list, not the adapter's current list, so each change
                    // starts from everything loaded.
                    if (items != null && newText != null){
                        ArrayList<CacheFile> filteredList = new ArrayList<>();
                        // Matches the displayName case-insensitively, so an empty query matches every
                        // item.
                        String userInput = newText.toLowerCase();
                        for (CacheFile completedFile: items){
                            if (completedFile.displayName.toLowerCase().contains(userInput)){
                                filteredList.add(completedFile);
                            }
                        }
                        // The filtered list becomes the adapter's list, so select-all afterwards
                        // covers only the rows shown.
                        filteredItems = filteredList;
                        try {
                            adapter.list = new ArrayList<>();
                            adapter.list = filteredItems;
                            adapter.query = newText;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                       adapter.notifyDataSetChanged();
                        return true;
                    }
                    return false;
                }
            });

        }else {
            Log.d("SearchQueryLog","Search Query is null");
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.action_mode_completed_downloads,menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false means the menu is left unchanged after onCreateActionMode.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()){
            case R.id.nav_action_completed_download_select_all:
                // If every shown item is already selected this clears the selection; otherwise it
                // selects all items the adapter shows, so a search filter keeps the rest out.
                if (selectedItems.size() != adapter.list.size()){
                    selectedItems.clear();
                    selectedItems.addAll(adapter.list);
                }else {
                    selectedItems.clear();
                }
                // The count follows the list size, so the title reads, for example, 3 Selected
                // after selecting three rows.
                selectedCount = selectedItems.size();
                updateActionModeTitle();
               adapter.notifyDataSetChanged();
                break;

            case R.id.nav_action_completed_download_delete:
                // The confirmation dialog appears only when something is selected. Deletion runs
                // in its positive button.
                if (!selectedItems.isEmpty()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Delete?").setMessage("Delete File(s) permanatly??").setPositiveButton("Delete", (dialog, which) -> {
                        // Files are removed from disk and from both lists here. The selection
                        // itself is cleared later, by onDestroyActionMode after mode.finish().
                        // A file that can't be deleted stays listed, and the message says so.
                        boolean failed = false;
                        Iterator<CacheFile> iterator = selectedItems.iterator();
                        while (iterator.hasNext()){
                            CacheFile file = iterator.next();
                            if (!file.file.delete()){
                                failed = true;
                                continue;
                            }
                            items.remove(file);
                            // filteredItems is changed only when a search has produced a non-empty
                            // result. When that list is the adapter's list, this keeps the shown
                            // rows in step with the files on disk.
                            if (filteredItems != null && !filteredItems.isEmpty()){
                                filteredItems.remove(file);
                            }
                        }
                       adapter.notifyDataSetChanged();
                        Toast.makeText(context, failed ? "Some files could not be deleted" : "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        mode.finish();
                    }).setNegativeButton("Cancel",(dialog, which) -> dialog.dismiss()).create();
                    builder.show();
                }else {
                    Toast.makeText(context, "Please Select items first to delete", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs on every exit from selection mode, including mode.finish() after a delete and the
        // finish in onDestroyView. It resets the static selection so the next mode starts at 0
        // Selected. Here the empty view is only ever switched on, since a delete can only shrink
        // items.
        actionMode = null;
        actionModeActive = false;
        selectedItems.clear();
        selectedCount = 0;
       adapter.notifyDataSetChanged();
        if (items.isEmpty()){
            emptyViewContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        enterSelectionMode();
        return true;
    }

    public void updateActionModeTitle(){
        if (actionMode != null){
            actionMode.setTitle(selectedCount+" Selected");
        }
    }

    @Override
    public void onDestroyView() {
        // Finishing here triggers onDestroyActionMode, which clears the static selection before
        // the view goes away.
        if (actionModeActive){
            actionMode.finish();
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result decides whether files load. In the request made by this fragment,
        // that result is READ_EXTERNAL_STORAGE.
        if (requestCode == 1001){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                loadCompletedFiles();
            }else {
                Toast.makeText(context, "Permittion denied downlaods cannot be loaded", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reverse order because o2 is compared to o1: "b.mp4" sorts before "a.mp4". String.valueOf
     * makes a null displayName compare as "null".
     */
    public class NameComparator implements Comparator<CacheFile>{

        @Override
        public int compare(CacheFile o1, CacheFile o2) {
            return String.valueOf(o2.displayName).compareTo(String.valueOf(o1.displayName));
        }
    }
}
