/*
 * Lets the user view status media in a three-column grid, choosing by API level between a picked
 * document tree and a fixed directory. onViewCreated does one of three things: it shows the
 * permission layout, requests storage permission, or calls loadStatuses. The button opens the
 * system folder picker, and onActivityResult persists and stores the chosen URI before reloading.
 * loadStatuses lists entries on a worker thread, then posts to handler to build a fresh
 * MediaAdapter or StatusAdapter and to swap the progress bar for the grid or the empty view. When
 * storage permission is denied, onRequestPermissionsResult offers a retry dialog; when it is
 * granted, the activity is restarted and the grid loads.
 */
package app.status.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.VideoThumbnails;

import app.status.adapter.MediaAdapter;
import app.status.adapter.StatusAdapter;

import app.media.LinkInfo;
import app.media.VideoFile;

import app.status.StatusDirectories;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

/**
 * Grid of saved statuses. From API 30 it reads a folder tree the user picked, whose URI is stored
 * in MyPrefs under NORMAL_STATUSES_DIRECTORY. Below API 30 it lists
 * StatusDirectories.whatsAppDirectory directly once storage permission is granted.
 */
public class WhatsAppStatusFragment extends Fragment {
    /**
     * Tree URI string from NORMAL_STATUSES_DIRECTORY, or empty before any folder is chosen;
     * re-read at the start of every loadStatuses call.
     */
    public String directoryPath;
    /**
     * Entries for the legacy directory path, swapped for a new list on every loadStatuses call and
     * passed to StatusAdapter only after the worker has filled it.
     */
    public List<VideoFile> files = new ArrayList<>();
    public Button permissionButton;

    public RelativeLayout mainLayout, permitLayout;
    /**
     * Requested together with code 1234, both from onViewCreated and from the Ok button of the
     * retry dialog.
     */
    public static final String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public RecyclerView recyclerView;
    public StatusAdapter fileAdapter;
    public RelativeLayout videosContainer;
    public LinearLayout emptyView;
    public ProgressBar progressBar;
    /**
     * Latest children of the picked tree, assigned on the worker thread; left null when the folder
     * fails any of the four checks.
     */
    public DocumentFile[] documentFiles;
    public MediaAdapter documentAdapter;
    /**
     * LinkInfo entries for the picked tree, without .nomedia; rebuilt as a new list on every load.
     */
    public List<LinkInfo> documents = new ArrayList<>();
    public SharedPreferences preferences;
    /**
     * No-argument constructor ties it to the looper of the thread that creates the fragment, so
     * runnables posted from the worker run there and may touch views.
     */
    public Handler handler = new Handler();

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        videosContainer = view.findViewById(R.id.videos_container);
        permissionButton=view.findViewById(R.id.btnpermission);
        mainLayout=view.findViewById(R.id.relmain);
        permitLayout=view.findViewById(R.id.relpermit);

        // Same file and key as onActivityResult writes, so a folder picked in an earlier session
        // skips the permission layout.
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        directoryPath = preferences.getString("NORMAL_STATUSES_DIRECTORY", "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (TextUtils.isEmpty(preferences.getString("NORMAL_STATUSES_DIRECTORY", ""))) {
                permitLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }else {
                permitLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                loadStatuses();
            }
        }else {
            // Below API 30 only READ_EXTERNAL_STORAGE is tested; if it is missing, the request is
            // made and layout visibility is left as inflated, with loading left to
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1234);
            }
            else {
                permitLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                loadStatuses();
            }
        }
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                Uri uri;
                Intent intent;
                StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                // Initial location for the folder picker: the WhatsApp statuses folder
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
                    intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                    String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                    // Turns the root URI of the primary volume into a document URI; appending %3A,
                    // an encoded colon, and the encoded path aims the picker at a folder inside
                    // that root, so .../root/X becomes .../document/X%3AAndroid%2Fmedia%2F...
                    initialUri = initialUri.replace("/root/", "/document/");
                    initialUri += "%3A" + "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses";
                    uri = Uri.parse(initialUri);
                }
                else {
                    // Below API 29 the hint is a bare encoded relative path with no scheme, and
                    // the intent is a plain OPEN_DOCUMENT_TREE action.
                    uri = Uri.parse("Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");
                    intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                }
                // Both branches end here with the computed location set as the picker's initial
                // folder.
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                // Flags 2, 1 and 64 are the write, read and persistable URI grants. Without 64,
                // takePersistableUriPermission in onActivityResult cannot keep access across
                // restarts.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // Request code 1002 must match the check at the top of onActivityResult.
                startActivityForResult(intent , 1002);
            }
        });
        // Installs an empty VM policy for the whole process, so no VM-level StrictMode checks
        // remain active after this.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        this.recyclerView.setHasFixedSize(true);
        // Set before any adapter can arrive, since adapters are attached only in runnables posted
        // through handler, after onViewCreated returns on the same thread.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    }

    /**
     * Re-reads the stored URI on every call, so a folder picked in onActivityResult takes effect
     * at once. Each call fills new lists, so the grid already shown keeps its own. The listing runs
     * on a new thread and the grid is built in a posted runnable once the list is complete.
     */
    public final void loadStatuses() {
        directoryPath = preferences.getString("NORMAL_STATUSES_DIRECTORY", "");
        files = new ArrayList<>();
        documents = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The tree is listed only when all four checks pass. Any failure leaves
                    // documentFiles null, and the empty view is shown.
                    DocumentFile statusFolder = DocumentFile.fromTreeUri(getContext().getApplicationContext(), Uri.parse(directoryPath));
                    if (statusFolder.exists() && statusFolder.isDirectory() && statusFolder.canRead() && statusFolder.canWrite()) {
                        // listFiles asks the document provider for the folder's direct children, a
                        // query kept off the UI thread.
                        documentFiles = statusFolder.listFiles();
                    } else {
                        documentFiles = null;
                    }
                    if (documentFiles != null && documentFiles.length > 0) {
                        for (int i = 0; i < documentFiles.length; i++) {
                            // Every child is wrapped with its DocumentFile, name and content URI
                            // string, but only non-.nomedia entries reach documents.
                            LinkInfo sourceInfo = new LinkInfo(documentFiles[i], documentFiles[i].getName(), documentFiles[i].getUri().toString());
                            // The hidden .nomedia marker is never shown in the grid.
                            if (!".nomedia".equals(documentFiles[i].getName())) {
                                documents.add(sourceInfo);
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter over the new list replaces any earlier one, so an
                                // attached adapter never sees the worker thread adding entries.
                                documentAdapter = new MediaAdapter(getActivity(), documents, videosContainer);
                                recyclerView.setAdapter(documentAdapter);
                                documentAdapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Reached when a check failed or the folder has no children; the empty
                        // view replaces the progress bar.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }).start();
        }else {
            // A missing legacy directory skips the worker thread entirely and shows the empty view
            // at once.
            if (StatusDirectories.whatsAppDirectory.exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File[] listFiles = StatusDirectories.whatsAppDirectory.listFiles();
                        if (listFiles != null && listFiles.length > 0) {
                            // File.compareTo compares path strings, so entries are ordered by name
                            // within the directory.
                            Arrays.sort(listFiles);
                            for (File file : listFiles) {
                                VideoFile videoFile = new VideoFile(file, file.getName(), file.getAbsolutePath());
                                // Micro thumbnails are made on the worker thread only for entries
                                // flagged isMp4; others are added as they are.
                                if (videoFile.isMp4) {
                                    files.add(videoFile);
                                    videoFile.thumbnail = VideoThumbnails.createThumbnail(videoFile.file.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                                } else {
                                    files.add(videoFile);
                                }
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes the first entry of the name-sorted list before the
                                    // adapter is created, on the handler's thread, after all adds
                                    // are done.
                                    files.remove(0);
                                    fileAdapter = new StatusAdapter(getActivity(), files, videosContainer);
                                    recyclerView.setAdapter(fileAdapter);
                                    fileAdapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                }
                            });
                            // Skips the empty-view post below, so each listing posts only one of
                            // the two runnables.
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }).start();
                return;
            }
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        return layoutInflater.inflate(R.layout.fragment_videos, viewGroup, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1002) {
            // A cancelled picker, or a result without a URI, returns to the
            // permission layout.
            if (intent == null || resultCode != Activity.RESULT_OK || intent.getData() == null) {
                permitLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            } else {
                Uri data = intent.getData();
                Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                // Persisting read and write access here, before storing the URI, lets a later
                // launch read the tree without picking again.
                getActivity().getContentResolver().takePersistableUriPermission(data, (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                // onViewCreated and loadStatuses both read this key, so it has to be saved before
                // the loadStatuses call that follows.
                preferences.edit().putString("NORMAL_STATUSES_DIRECTORY", intent.getData().toString()).apply();
                mainLayout.setVisibility(View.VISIBLE);
                permitLayout.setVisibility(View.GONE);
                loadStatuses();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1234, the one used in onViewCreated and by the retry dialog, is handled
        // here.
        if (requestCode != 1234) {
            return;
        }
        // Only the first result, READ_EXTERNAL_STORAGE, is checked, and
        // an empty array counts as a denial.
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Shown on each denial; the No button has no listener and only dismisses the dialog.
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("Allow Permission").setMessage("Need Storage Access for downloading Whatsapp Status.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // Runtime permission requests exist only from API 23; below it the Ok button
                    // just closes the dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Requesting through the fragment with code 1234 routes the answer back
                        // into this method, so each further denial shows the dialog again.
                        WhatsAppStatusFragment.this.requestPermissions(WhatsAppStatusFragment.PERMISSIONS, 1234);
                    }
                }
            }).setNegativeButton("No", null).show();
            // The buttons exist only after show(), so this must come after it.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            return;
        }
        // On a grant the hosting activity is finished and MainActivityWA is started afresh, and
        // this fragment's grid is loaded as well.
        getActivity().finish();
        startActivity(new Intent(getActivity(), MainActivityWA.class));
        loadStatuses();
    }
}
