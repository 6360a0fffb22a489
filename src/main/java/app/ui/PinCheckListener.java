package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.text.UrlBuilder;

import lite.hdvideodownloader.fast.allvideodownloader.mate.all.video.downloader.app.Wallet.WalletActivity;

/**
 * Shows the stored PIN when the typed name equals the stored "FName" preference; with no name
 * stored, nothing matches.
 */
public class PinCheckListener implements View.OnClickListener {
    public final TextView pinView; public final EditText nameInput; public final WalletActivity activity;

    public PinCheckListener(WalletActivity activity, EditText nameInput, TextView pinView) {
        this.activity = activity; this.nameInput = nameInput; this.pinView = pinView;
    }

    @Override
    public void onClick(View v) {
        String inputName = nameInput.getText().toString();
        String name = activity.preferences.prefs.getString("FName", "");
        // Exact, case-sensitive match; with no "FName" stored the default "" never matches.
        if (!TextUtils.isEmpty(name) && TextUtils.equals(name, inputName)) {
            StringBuilder sb = UrlBuilder.newBuilder("PIN: ");
            // A missing "myPIN" shows as "PIN: " with nothing after it.
            sb.append(activity.preferences.prefs.getString("myPIN", ""));
            pinView.setText(sb.toString());
        } else {
            Toast.makeText(activity, "Incorrect Name", Toast.LENGTH_SHORT).show();
            pinView.setText("Please Type Correct name.");
        }
    }
}
