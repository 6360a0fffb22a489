/*
 * Shows a three-column grid of status media from one folder, reading it one of two ways depending
 * on the API level. From API 30 the user picks a folder tree with the system document picker. Its
 * URI is saved in MyPrefs under BUSINESS_STATUSES_DIRECTORY and listed as DocumentFile entries
 * into documents. Below API 30 the fixed StatusDirectories.businessDirectory is listed as File
 * entries into files, once read permission is held. onViewCreated chooses between the permission
 * layout and loading, onActivityResult saves a picked URI and reloads, and loadStatuses lists on a
 * worker thread and hands the finished list to the grid through handler.
 */
package app.status.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import app.status.adapter.StatusAdapter;
import app.status.adapter.BusinessStatusAdapter;

import app.media.SourceInfo;
import app.media.VideoFile;

import app.status.StatusDirectories;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class BusinessStatusFragment extends Fragment {

    /**
     * Tree URI string of the picked folder as stored in preferences, or empty when none has been
     * picked; loadStatuses refreshes it before each listing.
     */
    public String directoryPath;
    /**
     * File-based entries for the below-API-30 path; each loadStatuses call replaces it with a new
     * list, fills it on a worker thread and only then hands it to a StatusAdapter.
     */
    public List<VideoFile> files = new ArrayList<>();
    public Button permissionButton;

    public RelativeLayout mainLayout, permitLayout;
    /**
     * Both legacy storage permissions, requested together under code 1234 when read access is not
     * yet granted below API 30.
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
     * Result of the latest tree listing, written from the worker thread in loadStatuses; null when
     * the folder fails any access check.
     */
    public DocumentFile[] documentFiles;

    public BusinessStatusAdapter documentAdapter;

    /**
     * Tree-based entries for the API 30+ path, excluding the .nomedia file; each loadStatuses call
     * replaces it with a new list.
     */
    public List<SourceInfo> documents = new ArrayList<>();
    public SharedPreferences preferences;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment; every UI change after a listing is posted through it.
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

        // Same preference file and key that onActivityResult writes, so a folder picked earlier is
        // found again each time the view is created.
        preferences = getActivity().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        directoryPath =  preferences.getString("BUSINESS_STATUSES_DIRECTORY", "");
        // Threshold R must stay equal to the one in loadStatuses, so that the branch asking
        // for a folder is the branch reading it.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if (TextUtils.isEmpty(preferences.getString("BUSINESS_STATUSES_DIRECTORY", ""))){
                permitLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }else{
                permitLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                loadStatuses();
            }
        }else {
            // Below API 30 only read permission is checked; when it is missing, permissions are
            // requested and neither layout's visibility is changed, so nothing is loaded from this
            // call.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, 1234);
            }else {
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
                // Initial location for the folder picker: the WhatsApp Business statuses folder
                if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.Q) {
                    intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                    String initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                    // The volume's initial URI names a root; swapping /root/ for /document/ turns
                    // it into a document URI, and %3A (an encoded colon) plus the encoded relative
                    // path points inside it, so for a root id X, .../root/X becomes
                    // .../document/X%3AAndroid%2Fmedia%2F...
                    initialUri = initialUri.replace("/root/", "/document/");
                    initialUri += "%3A" + "Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses";
                    uri = Uri.parse(initialUri);
                }
                else {
                    // Below API 29 the hint is only the encoded relative path, with no scheme or
                    // authority, and the intent is a plain OPEN_DOCUMENT_TREE action.
                    uri = Uri.parse("Android%2Fmedia%2Fcom.whatsapp.w4b%2FWhatsApp Business%2FMedia%2F.Statuses");
                    intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                }
                // Whichever branch ran, the computed location is set as the picker's starting
                // folder.
                intent.putExtra("android.provider.extra.INITIAL_URI", uri);
                // Write (2), read (1) and persistable (64) grants. takePersistableUriPermission in
                // onActivityResult depends on 64 being present.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // 1003 differs from the 1002 used by the regular statuses picker, so each
                // fragment's onActivityResult acts only on its own result.
                startActivityForResult(intent, 1003);
            }
        });
        // Replaces the process-wide VM policy with an empty one, so no VM-level StrictMode checks
        // are active once this view has been created.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        this.recyclerView.setHasFixedSize(true);
        // The adapter is attached only later, in a runnable posted through handler, so when
        // handler runs on this same thread the grid already has its layout manager by then.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

    }

    /**
     * Picks up the latest stored URI each call, and fills new lists, so the grid already shown
     * keeps its own. Listing happens on a fresh thread, and the adapter is created only in the
     * posted runnable.
     */
    public final void loadStatuses() {
        directoryPath =  preferences.getString("BUSINESS_STATUSES_DIRECTORY", "");
        files = new ArrayList<>();
        documents = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DocumentFile statusFolder = DocumentFile.fromTreeUri(getContext().getApplicationContext(), Uri.parse(directoryPath));
                    // Any of the four checks failing clears documentFiles, which leads to the
                    // empty view.
                    if (statusFolder.exists() && statusFolder.isDirectory() && statusFolder.canRead() && statusFolder.canWrite()) {
                        // listFiles queries the document provider for the folder's direct
                        // children, which is why this runs on the worker thread rather than the UI
                        // thread.
                        documentFiles = statusFolder.listFiles();
                    } else {
                        documentFiles = null;
                    }
                    if (documentFiles != null && documentFiles.length > 0) {
                        for (int i = 0; i < documentFiles.length; i++) {
                            // Each entry keeps the DocumentFile, its display name and its content
                            // URI string; the object is built for .nomedia too but is added only
                            // for other names.
                            SourceInfo sourceInfo = new SourceInfo(documentFiles[i], documentFiles[i].getName(), documentFiles[i].getUri().toString());
                            // The hidden .nomedia marker is always left out of the grid.
                            if (!".nomedia".equals(documentFiles[i].getName())) {
                                documents.add(sourceInfo);
                            }
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter over the newly filled list replaces any earlier
                                // one, so the worker thread never adds to a list that an attached
                                // adapter is reading.
                                documentAdapter = new BusinessStatusAdapter(getActivity(), documents, videosContainer);
                                recyclerView.setAdapter(documentAdapter);
                                documentAdapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Reached when the folder failed a check or listed no children; the
                        // progress bar gives way to the empty view.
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
            // Below API 30 the fixed directory is used; when it does not exist, no thread is
            // started and the empty view is shown at once.
            if (StatusDirectories.businessDirectory.exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File[] listFiles = StatusDirectories.businessDirectory.listFiles();
                        if (listFiles != null && listFiles.length > 0) {
                            // File.compareTo orders by path string, so the entries end up in name
                            // order within the directory.
                            Arrays.sort(listFiles);
                            for (File file : listFiles) {
                                VideoFile videoFile = new VideoFile(file, file.getName(), file.getAbsolutePath());
                                // Only entries flagged isMp4 get a micro thumbnail, made here on
                                // the worker thread; other entries are added without one.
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
                                    // Drops the first entry of the name-sorted list before the
                                    // grid is built; this runs on the handler's thread after the
                                    // loop has finished adding.
                                    files.remove(0);
                                    fileAdapter = new StatusAdapter(getActivity(), files, videosContainer);
                                    recyclerView.setAdapter(fileAdapter);
                                    fileAdapter.notifyDataSetChanged();
                                    progressBar.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.GONE);
                                }
                            });
                            // Returning here skips the empty-view post below, so only one of the
                            // two runnables is posted for a given listing.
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
        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        return layoutInflater.inflate(R.layout.fragment_videos_business, viewGroup, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1003) {
            // A result other than RESULT_OK, or a missing URI, puts the permission layout
            // back.
            if (intent == null || resultCode != Activity.RESULT_OK || intent.getData() == null) {
                permitLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            } else {
                Uri data = intent.getData();
                Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                // The grant is persisted before the URI is stored, so a later launch finds both a
                // stored folder and permission to read it.
                getActivity().getContentResolver().takePersistableUriPermission(data, (Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                // onViewCreated tests this key for emptiness and loadStatuses reads it, so it must
                // be written before the loadStatuses call below.
                preferences.edit().putString("BUSINESS_STATUSES_DIRECTORY", intent.getData().toString()).apply();
                mainLayout.setVisibility(View.VISIBLE);
                permitLayout.setVisibility(View.GONE);
                loadStatuses();
            }
        }
    }
}
