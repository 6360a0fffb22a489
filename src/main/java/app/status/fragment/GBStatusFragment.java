/*
 * Shows one status folder in a three-column grid, with a path chosen by API level. From R it reads
 * a document tree the user picked, with its URI kept in "MyPrefs" under GB_STATUSES_DIRECTORY;
 * below R it lists StatusDirectories.gbDirectory once storage permission is held. onViewCreated
 * binds views, chooses between the permission layout and loading, and wires the picker button.
 * loadStatuses scans on a worker thread and posts adapter and view changes back through handler,
 * so views must be bound before it runs.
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.LinkInfo;
import app.media.VideoFile;
import app.status.adapter.MediaAdapter;
import app.status.adapter.StatusAdapter;
import app.status.StatusDirectories;

import app.media.VideoThumbnails;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

/**
 * Status grid. On Android R and later it reads through a folder URI the user picked and stored in
 * prefs; below R it lists files directly after a runtime storage permission.
 */
public class GBStatusFragment extends Fragment {

    /**
     * Requested together with code 1234, both from onViewCreated and from the retry dialog's Ok
     * button.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public RecyclerView recyclerView;
    /**
     * Replaced by each loadStatuses and filled on the worker thread below R; StatusAdapter
     * receives this same list object.
     */
    public List<VideoFile> fileStatuses = new ArrayList<>();
    /**
     * A new one is made on the main thread each time a scan from R finds files.
     */
    public MediaAdapter documentAdapter;
    public StatusAdapter fileAdapter;
    public LinearLayout emptyView;
    public ProgressBar progressBar;
    public RelativeLayout videosContainer, permitLayout, mainLayout;
    public SharedPreferences prefs;
    /**
     * Written by the worker thread from R; null when the picked folder fails any of its checks.
     */
    public DocumentFile[] documentFiles;
    /**
     * Replaced by each loadStatuses, filled on the worker thread from R, then handed to
     * MediaAdapter.
     */
    public List<LinkInfo> documentStatuses = new ArrayList<>();
    public Button permissionButton;
    /**
     * The stored tree URI string, re-read at the start of every loadStatuses; empty when no folder
     * has been picked.
     */
    public String statusDirectory;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment,
     * normally the main thread, where the posted runnables touch views.
     */
    public Handler handler = new Handler();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1002 matches the folder picker started from the permission button.
        if (requestCode == 1002) {
            // A cancelled picker, or a result without a URI, shows the permission layout again and
            // loads nothing.
            if (data != null && resultCode == Activity.RESULT_OK && data.getData() != null) {
                Uri uri = data.getData();
                Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
                // The persistable grant keeps access to the picked folder across restarts; without
                // it the stored URI could not be read on a later launch.
                getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Stored before loadStatuses runs, because loadStatuses reads the folder back from
                // prefs rather than taking it as an argument.
                prefs.edit().putString("GB_STATUSES_DIRECTORY", data.getData().toString()).apply();

                mainLayout.setVisibility(View.VISIBLE);
                permitLayout.setVisibility(View.GONE);
                loadStatuses();

            } else {
                permitLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts both lists anew on the calling thread, so the grid already shown keeps its own, scans
     * on a new thread, and posts all view changes through handler. Overlapping calls append to
     * the same lists.
     */
    public final void loadStatuses() {
        // Re-read here so a folder just picked in onActivityResult is used without recreating the
        // fragment.
        statusDirectory = prefs.getString("GB_STATUSES_DIRECTORY", "");
        fileStatuses = new ArrayList<>();
        documentStatuses = new ArrayList<>();
        Thread thread;

        // The branch depends only on the device's API level: below R the stored URI is never
        // consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            thread = new Thread(new Runnable() {
                public void run() {

                    // The worker reads the field once into a local, so a later write to
                    // statusDirectory does not change this scan.
                    String statusDir = GBStatusFragment.this.statusDirectory;
                    DocumentFile docDir =
                            DocumentFile.fromTreeUri(getContext().getApplicationContext(), Uri.parse(statusDir));
                    // All four checks must pass; otherwise the folder is treated as empty.
                    if (docDir.exists() && docDir.isDirectory() && docDir.canRead() && docDir.canWrite()) {
                        // listFiles returns direct children only; subfolders appear as entries and
                        // are not walked.
                        documentFiles = docDir.listFiles();
                    } else {
                        documentFiles = null;
                    }
                    if (documentFiles != null && documentFiles.length > 0) {
                        for (int i = 0; i < documentFiles.length; i++) {
                            LinkInfo sourceInfo = new LinkInfo(documentFiles[i], documentFiles[i].getName(), documentFiles[i].getUri().toString());
                            // The hidden .nomedia marker is left out, so a folder holding only it
                            // shows an empty grid while the empty view stays hidden.
                            if (!".nomedia".equals(documentFiles[i].getName())) {
                                documentStatuses.add(sourceInfo);
                            }
                        }
                        // The adapter and views change only inside posted runnables, never on the
                        // worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A new MediaAdapter replaces the previous one each time, wrapping
                                // the list this call filled.
                                documentAdapter = new MediaAdapter(getActivity(), documentStatuses, videosContainer);
                                recyclerView.setAdapter(documentAdapter);
                                documentAdapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                            }
                        });

                    } else {
                        // Reached when the folder fails a check, cannot be listed, or has no
                        // children.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });

        } else {
            // When this directory is missing, views are updated here on the calling thread and no
            // thread is started.
            if (!StatusDirectories.gbDirectory.exists()) {

                // Every caller of loadStatuses runs on the main thread, so views can be touched
                // directly on this early path.
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }

            thread = new Thread(new Runnable() {
                public void run() {
                    // listFiles returns null when the path cannot be listed as a directory, which
                    // falls into the empty case.
                    File[] files = StatusDirectories.gbDirectory.listFiles();
                    if (files != null && files.length > 0) {
                        // Files compare by path, so the order is by name, and that order decides
                        // which entry is dropped below.
                        Arrays.sort(files);
                        for (File file : files) {
                            VideoFile fileStatus = new VideoFile(file, file.getName(), file.getAbsolutePath());
                            // isMp4 decides only whether a thumbnail is made; both kinds of entry
                            // go into the list.
                            if (fileStatus.isMp4) {
                                GBStatusFragment.this.fileStatuses.add(fileStatus);
                                // Thumbnails are made only for mp4 entries, on the worker thread.
                                fileStatus.thumbnail = VideoThumbnails.createThumbnail(fileStatus.file.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                            } else {
                                GBStatusFragment.this.fileStatuses.add(fileStatus);
                            }

                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops the first entry in name order before binding, so a folder
                                // of n files shows n - 1: with a.jpg and b.mp4 only b.mp4 appears,
                                // and with one file the grid is empty while the empty view stays
                                // hidden.
                                fileStatuses.remove(0);
                                fileAdapter = new StatusAdapter(getActivity(), fileStatuses, videosContainer);
                                recyclerView.setAdapter(fileAdapter);
                                fileAdapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                            }
                        });


                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });

        }

        // Every path that reaches here has assigned thread; the early return below R is the only
        // path that starts none.
        thread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_g_b_whats_app, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 1234 matches both permission requests in this class; only the first result, the read
        // permission, is checked.
        if (requestCode == 1234) {
            // An empty grantResults, which Android delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The host activity is finished and MainActivityWA started fresh, then loading
                // begins.
                getActivity().finish();
                startActivity(new Intent(getActivity(), MainActivityWA.class));
                // loadStatuses runs on this fragment after finish() has already been called on its
                // activity.
                loadStatuses();

            } else {
                // Denial shows a dialog whose Ok button asks again with the same code, so this
                // method runs again for the new answer; No leaves the screen as it is.
                AlertDialog alert = new AlertDialog.Builder(getActivity())
                        .setTitle("Allow Permission")
                        .setMessage("Need Storage Access for downloading Whatsapp Status.")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // requestPermissions exists only from Android M.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    requestPermissions(GBStatusFragment.PERMISSIONS, 1234);
                                }
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();

                // Dialog buttons exist only after show(), so recolouring must follow it.
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            }
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerViewVideo);
        progressBar = view.findViewById(R.id.prgressBarVideo);
        videosContainer = view.findViewById(R.id.videos_container);
        permissionButton = view.findViewById(R.id.btnpermission);
        mainLayout = view.findViewById(R.id.relmain);
        permitLayout = view.findViewById(R.id.relpermit);

        // The same "MyPrefs" file and key are written in onActivityResult and read again in
        // loadStatuses.
        prefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        statusDirectory = prefs.getString("GB_STATUSES_DIRECTORY", "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On R and later, an empty stored folder means no folder has been picked yet, so the
            // permission layout shows instead of loading.
            if (TextUtils.isEmpty(prefs.getString("GB_STATUSES_DIRECTORY", ""))) {
                permitLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            } else {
                permitLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                loadStatuses();
            }
        } else {
            // Below R, files are listed directly, which needs the runtime read permission first.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // This path loads nothing; loading waits for a later grant or a fresh view.
                ActivityCompat.requestPermissions(getActivity(), GBStatusFragment.PERMISSIONS, 1234);
            } else {
                permitLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                loadStatuses();
            }
        }

        // Builds a folder picker that opens near the statuses folder and reports back to
        // onActivityResult under code 1002.
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                StorageManager sm = (StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE);
                String fileRoot = null;
                Intent intent = null;
                // From Q the intent comes from the primary volume, whose INITIAL_URI extra
                // supplies the root that the statuses path is appended to.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                    // Turn the volume root URI into a document URI for the statuses folder
                    fileRoot = intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString();
                    // For a root ending in "/root/primary", the result ends in
                    // "/document/primary%3A" followed by the encoded relative path, %3A being ':'
                    // and %2F '/'.
                    String documentRoot = fileRoot.replace("/root/", "/document/");
                    String statusesPath = "GBWhatsApp%2FMedia%2F.Statuses";
                    String initialUri = documentRoot + "%3A" + statusesPath;
                    fileRoot = initialUri;
                } else {
                    intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    // Below Q there is no volume root, so the initial URI is only the encoded
                    // relative path.
                    fileRoot = "GBWhatsApp%2FMedia%2F.Statuses";
                }

                // The initial URI is a starting hint; the user may pick any folder, and that
                // folder is what gets stored.
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(fileRoot));
                // Read and write grants are asked for together with the pick, matching the
                // persistable permission taken in onActivityResult.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The prefix grant covers documents below the picked folder, not only the folder
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                startActivityForResult(intent, 1002);
            }
        });

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Declares that the list's own size does not depend on its contents, so item changes do
        // not force a full relayout of the RecyclerView.
        recyclerView.setHasFixedSize(true);
        // Three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));


    }

}
