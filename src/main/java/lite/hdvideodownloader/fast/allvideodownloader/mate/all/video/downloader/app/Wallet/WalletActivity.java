/*
 * Gates a private media list behind a PIN kept in PreferenceStore, and lists video and audio files
 * found under a hidden ".All Downloader" folder on external storage. On first use no PIN is
 * stored, so the Next button saves the typed PIN and name. On later uses it compares the typed PIN
 * with the stored one and hides the PIN overlay on a match. The list is built by findMediaFiles,
 * sorted oldest first and shown through SavedFilesAdapter. When started with a "moveFile" extra,
 * the activity copies that file into the folder and removes the original and its MediaStore row;
 * refreshFiles then rebuilds the list and asks CompletedDownloadsFragment to reload.
 */
package lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser2.CompletedDownloadsFragment;
import app.util.PreferenceStore;
import app.ui.SavedFilesAdapter;
import app.ui.PinCheckListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;

public class WalletActivity extends Activity {


    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    public SavedFilesAdapter adapter;
    public List<File> files;
    public File downloadDir;

    public PreferenceStore preferences;

    public android.app.AlertDialog.Builder dialogBuilder;
    public Dialog progressDialog;
    public TextView forgotText;
    public static final int defaultValue = 0;

    public ImageView backButton, nextButton;
    public RelativeLayout pinLayout;
    public LinearLayout emailLayout;
    public EditText pinInput, emailInput;
    public TextView pinText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_wallet);

        forgotText = findViewById(R.id.ForgotText);
        preferences = new PreferenceStore(this);

        // A tap on the forgot link opens a dialog whose check button is handled by
        // PinCheckListener, given the dialog's text field and PIN label; the link only becomes
        // visible after a wrong PIN.
        forgotText.setOnClickListener(view -> {
            final AlertDialog alertDialog = new AlertDialog.Builder(WalletActivity.this).create();
            View forgotView = LayoutInflater.from(WalletActivity.this).inflate(R.layout.forgot_dialog, null);
            alertDialog.setView(forgotView);
            TextView pinView = forgotView.findViewById(R.id.PINText2);
            TextView checkButton = forgotView.findViewById(R.id.rename_button);
            EditText nameField = forgotView.findViewById(R.id.rename_file_text);
            checkButton.setOnClickListener(new PinCheckListener(WalletActivity.this, nameField, pinView));
            alertDialog.show();
        });

        pinLayout = findViewById(R.id.PINLayout);
        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the list underneath.
        pinLayout.setOnClickListener(view -> {});
        emailLayout = findViewById(R.id.EmailLayout);
        pinText = findViewById(R.id.PINText);
        pinInput = findViewById(R.id.PIN);
        emailInput = findViewById(R.id.Email);
        backButton = findViewById(R.id.BackBtn);
        nextButton = findViewById(R.id.Next);

        // An empty stored PIN means no PIN has been set yet; the same test chooses between set-up
        // and checking in the Next handler.
        if (TextUtils.equals(preferences.prefs.getString("myPIN",""),""))
        {
            pinText.setText("Select Your PIN");
        }

        if (TextUtils.equals(preferences.prefs.getString("FName",""),""))
        {
            emailLayout.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(view -> {
            finish();
        });

        nextButton.setOnClickListener(view -> {
            String typedPin = pinInput.getText().toString().trim();
            String typedName = emailInput.getText().toString().trim();

            // Set-up path: both fields are required, and a PIN shorter than five characters is
            // refused, so "1234" gets the toast while "12345" or "123456" is saved together with
            // the name.
            if (TextUtils.equals(preferences.prefs.getString("myPIN",""),""))
            {
                if (TextUtils.equals(typedPin,"") || TextUtils.equals(typedName,"")) {
                    Toast.makeText(this, "Required all fields", Toast.LENGTH_SHORT).show();
                }
                else if (typedPin.length()<5){
                    Toast.makeText(this, "PIN should be 5 digits", Toast.LENGTH_SHORT).show();
                }
                else {
                    preferences.putString("myPIN", typedPin);
                    preferences.putString("FName", typedName);
                    pinLayout.setVisibility(View.GONE);
                }
            }
            else {
                // Check path: only the PIN field is read here; whatever is in the name field is
                // ignored.
                if (TextUtils.equals(typedPin,""))
                {
                    Toast.makeText(this, "PIN is empty", Toast.LENGTH_SHORT).show();
                }
                else if (TextUtils.equals(preferences.prefs.getString("myPIN",""), typedPin))
                {
                    pinLayout.setVisibility(View.GONE);
                }
                else {
                    // A mismatch leaves the overlay in place and reveals the forgot link.
                    forgotText.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Invalid PIN", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialogBuilder = new android.app.AlertDialog.Builder(this);
        dialogBuilder.setView(R.layout.progress_dialog);
        // Built once and kept in a field; the transparent window background lets only the layout's
        // own drawing appear.
        progressDialog = this.dialogBuilder.create();

        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        preferences = new PreferenceStore(this);
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getResources().getString(R.string.download_dir_name)).getPath();

        String path = Environment.getExternalStorageDirectory()+"/.All Downloader";
        // Both onCreate and refreshFiles point downloadDir at the same hidden folder under the
        // external storage root.
        downloadDir = new File(path);

        recyclerView = findViewById(R.id.recyclerViewMedia);
        emptyView = findViewById(R.id.emptyView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);

        files = findMediaFiles(downloadDir);
        // Ascending lastModified order puts the oldest file first: files modified at times 100 and
        // 200 are listed as 100, then 200.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o1.lastModified(), o2.lastModified());
            }
        });
        // The empty view shows only when the scan found nothing, which includes the case where the
        // folder does not exist yet.
        if (files.size()>0) emptyView.setVisibility(View.GONE);
        else emptyView.setVisibility(View.VISIBLE);
        adapter = new SavedFilesAdapter(this, files, this);
        recyclerView.setAdapter(adapter);

        // A file sent from a completed download's menu moves into the vault
        if (getIntent().hasExtra("moveFile")) {
            File source = new File(getIntent().getStringExtra("moveFile"));
            // The folder is created first because opening the destination stream fails if its
            // parent directory is missing; the moved file keeps its original name.
            downloadDir.mkdirs();
            try {
                moveFile(source, new File(downloadDir, source.getName()));
            } catch (IOException e) {
                // Only failures of the copy stage reach here; errors during cleanup are handled
                // inside moveFile.
                Toast.makeText(this, "File not moved", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Collects media files from the directory tree by name fragments
    public final List<File> findMediaFiles(File directory) {
        List<File> mediaFiles = new ArrayList<>();
        // listFiles returns null for a missing directory or a read error, which yields an empty
        // list rather than an exception.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Subdirectories are scanned recursively and their matches appended in listing
                    // order; the final order comes from the caller's sort.
                    mediaFiles.addAll(findMediaFiles(file));
                }else {
                    // Matching is an extension check on the lowercased name: "clip.MP4" is
                    // included, "notes.txt" and "clip.mp4.part" are not.
                    if ((file.getName().toLowerCase().endsWith(".mkv")) || (file.getName().toLowerCase().endsWith(".ts")) || (file.getName().toLowerCase().endsWith(".MKV")) || (file.getName().toLowerCase().endsWith(".webm")) || (file.getName().toLowerCase().endsWith(".mp4")) || (file.getName().toLowerCase().endsWith(".avi")) || (file.getName().toLowerCase().endsWith(".3gp")) || (file.getName().toLowerCase().endsWith(".mov")) || (file.getName().toLowerCase().endsWith(".flv")) ||(file.getName().toLowerCase().endsWith(".MP4")) || (file.getName().toLowerCase().endsWith(".mp3"))) {
                        mediaFiles.add(file);
                    }
                }
            }
        }
        return mediaFiles;
    }

    /**
     * Rescans the folder, sorts it as onCreate does and installs a new adapter over a new list
     * object.
     */
    public final void refreshFiles() {
        String path = Environment.getExternalStorageDirectory()+"/.All Downloader";
        downloadDir = new File(path);
        findMediaFiles(downloadDir);

        files = findMediaFiles(downloadDir);

        Collections.sort(files, new Comparator<File>() {
            public int compare(File file1, File file2) {
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
        });
        adapter = new SavedFilesAdapter(this, files, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Also reloads the completed-downloads list held by the fragment's static instance, so
        // that list is refreshed after the change as well.
        CompletedDownloadsFragment.instance.loadCompletedFiles();
    }

    /**
     * Copy-then-delete move. Errors while opening or copying propagate as IOException, the streams
     * are closed, and the source is then left in place. An existing destination is truncated and
     * overwritten.
     */
    public void moveFile(File source, File destination) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(source);
             FileOutputStream outputStream = new FileOutputStream(destination)) {
            FileChannel inputChannel = inputStream.getChannel();
            FileChannel outputChannel = outputStream.getChannel();

            // One transferTo may move less than asked (about 2 GB at most), so it repeats
            for (long done = 0; done < inputChannel.size(); ) {
                done += inputChannel.transferTo(done, inputChannel.size() - done, outputChannel);
            }
        }

        // Cleanup runs only after a full copy; any failure here is shown as a toast and not
        // rethrown, so the caller sees the move as successful.
        try {
            String where = MediaStore.Files.FileColumns.DATA + "=?";
            String[] selectionArgs = new String[]{source.getAbsolutePath()};
            final ContentResolver contentResolver = getContentResolver();
            Uri filesUri = MediaStore.Files.getContentUri("external");

            // Removes the MediaStore row whose DATA column equals the source path, so the media
            // index no longer lists the old location.
            contentResolver.delete(filesUri, where, selectionArgs);

            source.delete();

            // Rebuilding after the delete makes the moved file appear in this list.
            refreshFiles();

        } catch (Throwable e) {
            Toast.makeText(WalletActivity.this, "Second"+e, Toast.LENGTH_SHORT).show();
        }

    }
}
