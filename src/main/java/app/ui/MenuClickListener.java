/*
 * Opens a row's overflow popup and turns its two actions into custom dialogs. Delete builds a
 * confirmation whose confirm button passes the file path to DeleteConfirmListener. Rename builds a
 * prefilled name field whose button passes the path to RenameListener. Both dialogs get the same
 * animation style and a transparent, untitled window before show(). The file comes from
 * adapter.files at the position captured when the row was bound, so the adapter's list order
 * decides which file each action touches. The context must be a WalletActivity, since it is cast
 * to call runOnUiThread.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.R;
import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

/**
 * A new instance is made on every bind, carrying the adapter, the row's holder (for the anchor
 * button) and the row's position.
 */
public class MenuClickListener implements View.OnClickListener {
    public final SavedFilesAdapter adapter;
    public final SavedFilesAdapter.FileViewHolder holder;
    public final int position;

    public MenuClickListener(SavedFilesAdapter adapter, SavedFilesAdapter.FileViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to the row's menu button, so it opens beside that button.
        PopupMenu menu = new PopupMenu(adapter.context, holder.menuButton);
        menu.getMenuInflater().inflate(R.menu.videow, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The path is read when an item is chosen, not when the popup is built, and both
                // actions share it.
                final String path = adapter.files.get(position).getAbsolutePath();

                switch (item.getItemId()) {

                    case R.id.delete:
                        final AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(adapter.context);
                        // Inflated with a null root because the AlertDialog, not a parent view,
                        // hosts this layout.
                        View deleteView = LayoutInflater.from(adapter.context).inflate(R.layout.custom_layout_delete_dialog, null);
                        deleteBuilder.setView(deleteView);
                        final AlertDialog deleteDialog = deleteBuilder.create();

                        TextView messageView = deleteView.findViewById(R.id.delete_file_text);

                        TextView cancelButton = deleteView.findViewById(R.id.cancel_dialog_delete);
                        Button deleteButton = deleteView.findViewById(R.id.delete_button);
                        String fileName = adapter.files.get(position).getName();
                        String text = messageView.getText().toString();
                        // Every lowercase "video" in the layout's message becomes the file name; a
                        // message "Delete this video?" with file "a.mp4" reads "Delete this
                        // a.mp4?".
                        text = text.replace("video", fileName);
                        messageView.setText(text);
                        // Confirm deletes the file through the activity, which also refreshes the
                        // list; cancel only dismisses.
                        deleteButton.setOnClickListener(new DeleteConfirmListener(adapter.walletActivity, path, deleteDialog));
                        cancelButton.setOnClickListener(new DismissListener(adapter.walletActivity, deleteDialog));

                        // The animation style is written into the window attributes before show(),
                        // so the opening transition uses it.
                        deleteDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;

                        ((WalletActivity) adapter.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The click already runs on the UI thread, so runOnUiThread
                                // executes this at once, before show(); requestWindowFeature must
                                // be called before the dialog's content is shown.
                                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                        });
                        deleteDialog.show();
                        break;

                    case R.id.rename:

                        final AlertDialog.Builder renameBuilder = new AlertDialog.Builder(adapter.context);
                        View renameView = LayoutInflater.from(adapter.context).inflate(R.layout.custom_layout_rename_dialog, null);
                        renameBuilder.setView(renameView);
                        final AlertDialog renameDialog = renameBuilder.create();
                        TextView renameField = renameView.findViewById(R.id.rename_file_text);
                        TextView renameCancelButton = renameView.findViewById(R.id.cancel_dialog_rename);
                        Button renameButton = renameView.findViewById(R.id.rename_button);

                        // Prefilled with the full current name, extension included; RenameListener
                        // takes whatever this field holds as the complete new name.
                        renameField.setText(adapter.files.get(position).getName());
                        // RenameListener gets the whole dialog view and looks the field up itself
                        // when clicked, so it reads the edited text.
                        renameButton.setOnClickListener(new RenameListener(adapter.walletActivity, renameView, path, renameDialog));
                        renameCancelButton.setOnClickListener(new CancelListener(adapter.walletActivity, renameDialog));

                        renameDialog.getWindow().getAttributes().windowAnimations = R.style.CustomDialogAnimation;

                        ((WalletActivity) adapter.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Runs immediately for the same reason as in the delete case, so
                                // the no-title flag is set before show().
                                renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            }
                        });
                        renameDialog.show();


                        break;

                }
                // Returning false reports the item as not consumed, although its dialog is already
                // showing.
                return false;
            }
        });

        // show the popup anchored to the menu button
        menu.show();
    }
}
