/*
 * Serves real files under the app's cache folder through a DocumentsProvider, and gives the status
 * tests helpers to set that up and to wait on the result. A test calls folder to create files,
 * tree to register the provider and get a tree URI, and store to put that URI in the "MyPrefs"
 * preferences; all of this happens before the activity is built. Every document id is an absolute
 * path, so queries, child checks and opens go straight to java.io.File with no lookup table.
 * awaitGrid and shownPage then find the page on screen and wait for its worker thread to finish.
 * ShadowQuery routes Robolectric's resolver queries into this provider.
 */
package app.status;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsProvider;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.WAStatus.MainActivityWA;

/**
 * Plays the system picker's and the documents provider's part for the status tabs: serves
 * folders the tests make, with each document id being the file's absolute path.
 */
public class StatusDocuments extends DocumentsProvider {
    /**
     * Must match the authority in the ProviderInfo and in the tree URI, so the resolver routes the
     * tests' URIs to this class.
     */
    static final String AUTHORITY = "app.status.test.documents";

    /** Registers the provider; returns the tree URI the picker would give for folder. */
    static Uri tree(File folder) {
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        // DocumentsProvider refuses to attach unless it is exported, grants URI permissions and is
        // guarded by MANAGE_DOCUMENTS for both read and write. Without all four of these fields,
        // create fails.
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Registers a provider on every call. Each instance is stateless and serves any absolute
        // path, so it doesn't matter which one answers.
        Robolectric.buildContentProvider(StatusDocuments.class).create(info);
        // The tree's document id is the folder's absolute path, for example ".../cache/wa".
        // queryChildDocuments lists that path directly.
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.getAbsolutePath());
    }

    /** A folder under the test's storage holding files of these names, each with its name as content. */
    static File folder(String name, String... files) throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The result of mkdirs is ignored, so reusing a name reuses the folder and overwrites its
        // files. With no file names the folder stays empty, which is how the empty-view case is
        // built.
        folder.mkdirs();
        for (String file : files) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, file))) {
                // Writes the name as the content, for example the 5 bytes of "a.jpg", so each file
                // is non-empty and differs from the others.
                out.write(file.getBytes());
            }
        }
        return folder;
    }

    /**
     * commit rather than apply, so the URI is on disk before the activity that reads it is built.
     */
    static void store(String key, Uri tree) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString(key, tree.toString()).commit();
    }

    /** Idles the main looper until the fragment's worker thread has shown the grid or the empty view. */
    static RecyclerView awaitGrid(Fragment fragment) throws InterruptedException {
        View view = fragment.getView();
        RecyclerView grid = view.findViewById(R.id.recyclerViewVideo);
        // Tries at most 500 times, sleeping 10 ms each time (about 5 s), and stops once the
        // progress bar is no longer VISIBLE. A timeout doesn't fail here; the caller's asserts
        // catch it. The sleep lets the worker thread run, and idle runs the UI updates it posted.
        for (int i = 0; i < 500 && view.findViewById(R.id.prgressBarVideo).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView only creates view holders once it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        return grid;
    }

    /** The status page the pager shows now. */
    static Fragment shownPage(MainActivityWA activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only the pager's current page is menu-visible, so neighbours kept alive off screen
            // are skipped. The package prefix filters out unrelated fragments. Returns null when
            // nothing matches.
            if (fragment.isMenuVisible() && fragment.getClass().getName().startsWith("app.status.fragment.")) {
                return fragment;
            }
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        // No roots are offered, because tests reach folders only through tree URIs.
        return new MatrixCursor(projection);
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File file = new File(documentId);
        // An unknown id gives an empty cursor rather than an exception.
        if (file.exists()) {
            addRow(cursor, file);
        }
        return cursor;
    }

    @Override
    public Cursor queryChildDocuments(String parentDocumentId, String[] projection, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        File[] files = new File(parentDocumentId).listFiles();
        // File sorts by path, so children come in name order: "a.jpg", "b.jpg", "c.mp4", and
        // ".nomedia" comes before letters. The sortOrder argument is ignored.
        Arrays.sort(files);
        for (File file : files) {
            addRow(cursor, file);
        }
        return cursor;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // The trailing "/" stops ".../wa" from claiming ".../wab/x" as a child.
        return documentId.startsWith(parentDocumentId + "/");
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal signal)
            throws FileNotFoundException {
        // parseMode turns mode strings such as "r" or "rw" into the flags open needs.
        return ParcelFileDescriptor.open(new File(documentId), ParcelFileDescriptor.parseMode(mode));
    }

    private static void addRow(MatrixCursor cursor, File file) {
        MatrixCursor.RowBuilder row = cursor.newRow();
        String name = file.getName();
        row.add(Document.COLUMN_DOCUMENT_ID, file.getAbsolutePath());
        row.add(Document.COLUMN_DISPLAY_NAME, name);
        // Folders get the directory type. Names ending in ".mp4" are video, and everything else,
        // ".nomedia" included, is reported as a JPEG image.
        row.add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR
                : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        // Every row claims it can be written to and that folders accept new documents.
        row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_DIR_SUPPORTS_CREATE);
    }

    /** Robolectric calls the 5-argument query, which DocumentsProvider refuses; hand it to the Bundle form. */
    @Implements(DocumentsProvider.class)
    public static class ShadowQuery {
        @RealObject
        DocumentsProvider provider;

        /**
         * Only sortOrder is carried over. selection and selectionArgs are dropped, and no
         * cancellation signal is passed.
         */
        @Implementation
        protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Bundle args = new Bundle();
            args.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
            return provider.query(uri, projection, args, null);
        }
    }
}
