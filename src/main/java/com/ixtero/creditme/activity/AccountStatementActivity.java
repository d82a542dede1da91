/*
 * Opens the system picker when the button is tapped. When the result comes back, it reads the
 * chosen content into memory and Base64-encodes it, then posts it through PostRequest with the
 * user id and file name. The callback marks the step and restarts the task at the loan update
 * screen.
 */
package com.ixtero.creditme.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.progress.ProgressBar;
import com.ixtero.creditme.utility.Function;
import com.ixtero.creditme.utility.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user pick a bank statement file and posts it. On success KEY_REVIEW is "1" and
 * LoanUpdateActivity becomes the task's root.
 */
public class AccountStatementActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult, so only the picker's answer is handled here.
     */
    static final int PICK_FILE = 103;

    TextView uploadBt;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement);
        progressBar = new ProgressBar(this, false);
        AdmobAds.loadAdmobBannerAd(this);

        uploadBt = findViewById(R.id.uploadBt);
        uploadBt.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(intent, PICK_FILE);
            } catch (ActivityNotFoundException e) {
                Function.showToast(this, "No file manager found");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE) return;
        // A cancelled pick (RESULT_CANCELED) or a missing intent leaves uri null, which leads to
        // the prompt toast.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        if (uri == null) {
            Function.showToast(this, "Please choose your bank statement");
            return;
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // Copied in 8192-byte chunks until read returns -1, so the whole file sits in memory.
            // Base64 then grows it by a third: a 3 MB file becomes a 4 MB string.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) file.write(buffer, 0, n);
        } catch (IOException e) {
            Function.showToast(this, "Could not read the file");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_key", "YOUR_ACCESS_KEY");
        params.put("id", Preferences.getInstance(this).getString("KEY_ID"));
        // Taken from the last segment of the content URI, which need not match the name the user
        // saw in the picker.
        params.put("file_name", uri.getLastPathSegment());
        // NO_WRAP keeps the Base64 text on a single line, with no line breaks inside the form
        // value.
        params.put("file", Base64.encodeToString(file.toByteArray(), Base64.NO_WRAP));
        PostRequest.send(this, "https://backend.example/creditme_v5/api/post_statement/?", params, progressBar, result -> {
            Preferences.getInstance(this).setString("KEY_REVIEW", "1");
            Intent intent = new Intent(this, LoanUpdateActivity.class);
            intent.putExtra("finish", true);
            // CLEAR_TASK with NEW_TASK drops every activity in the task, this one included. That
            // is why no finish() call follows, and back can't return to the upload flow.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
