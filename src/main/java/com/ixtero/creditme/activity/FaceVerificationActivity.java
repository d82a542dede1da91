/*
 * The capture button launches the camera app, and its answer arrives in onActivityResult. There
 * the returned bitmap is shown, compressed to JPEG, Base64-encoded and posted with the user id.
 * The callback marks the step, moves on, and closes the earlier screens.
 */
package com.ixtero.creditme.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.progress.ProgressBar;
import com.ixtero.creditme.utility.Function;
import com.ixtero.creditme.utility.PostRequest;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes a selfie with the camera app, shows it and posts it. On success KEY_FACE is "1" and the
 * loan summary follows.
 */
public class FaceVerificationActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult, so only the camera's answer is handled here.
     */
    static final int REQUEST_CAMERA = 101;

    ImageView faceIv;
    TextView captureBt;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verification);
        progressBar = new ProgressBar(this, false);

        faceIv = findViewById(R.id.faceIv);
        captureBt = findViewById(R.id.captureBt);

        captureBt.setOnClickListener(v -> {
            try {
                // Without an EXTRA_OUTPUT extra the camera app returns only a small thumbnail
                // bitmap in the "data" extra, which is what onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                Function.showToast(this, "No camera app found");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        // Any missing piece (a cancelled capture, no intent, no extras or no "data" entry) leaves
        // photo null and asks for a selfie again.
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            Function.showToast(this, "Please take a selfie");
            return;
        }
        faceIv.setImageBitmap(photo);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90 of 100; the stream's bytes become the "image" form value.
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        Map<String, String> params = new HashMap<>();
        params.put("access_key", "YOUR_ACCESS_KEY");
        params.put("id", Preferences.getInstance(this).getString("KEY_ID"));
        params.put("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        PostRequest.send(this, "https://backend.example/creditme_v5/api/post_face/?", params, progressBar, result -> {
            Preferences.getInstance(this).setString("KEY_FACE", "1");
            // The summary is started first. finishAffinity then closes this screen and those below
            // it in the task, so back from the summary doesn't return to the verification flow.
            Function.fireIntent(this, LoanSummaryActivity.class);
            finishAffinity();
        });
    }
}
