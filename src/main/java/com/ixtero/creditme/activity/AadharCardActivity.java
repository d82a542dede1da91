/*
 * Checks the typed number when the button is tapped, then submit builds a form with the stored
 * user id and hands it to PostRequest together with this screen's progress dialog. The callback
 * records the finished step and returns to the earlier screen.
 */
package com.ixtero.creditme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.progress.ProgressBar;
import com.ixtero.creditme.utility.Function;
import com.ixtero.creditme.utility.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the Aadhaar number and posts it. On success KEY_ADHAR is "1" and the user is back on
 * FastAuthenticationActivity, which is made again so that its ticks are current.
 */
public class AadharCardActivity extends AppCompatActivity {

    ImageView backIv;
    EditText aadharEt;
    TextView submitTv;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aadhar_card);
        // Built non-cancelable (false), so the back key can't dismiss the dialog while the post
        // runs.
        progressBar = new ProgressBar(this, false);
        AdmobAds.loadAdmobBannerAd(this);

        backIv = findViewById(R.id.backIv);
        aadharEt = findViewById(R.id.aadharEt);
        submitTv = findViewById(R.id.submitTv);

        backIv.setOnClickListener(v -> onBackPressed());
        submitTv.setOnClickListener(v -> {
            // Trimmed before the checks, so " 123456789012 " counts as 12 characters and passes;
            // an empty or all-space entry gets the first message.
            String aadhar = aadharEt.getText().toString().trim();
            if (aadhar.length() == 0)
                Function.showToast(this, "Enter Aadhaar card number");
            else if (aadhar.length() != 12)
                Function.showToast(this, "Aadhaar number should be of 12 digits");
            else
                submit(aadhar);
        });
    }

    private void submit(String aadhar) {
        Map<String, String> params = new HashMap<>();
        params.put("access_key", "YOUR_ACCESS_KEY");
        // KEY_ID is the id OTPActivity stores at login; if it was never set it reads as "".
        params.put("id", Preferences.getInstance(this).getString("KEY_ID"));
        params.put("aadhar_number", aadhar);
        PostRequest.send(this, "https://backend.example/creditme_v5/api/post_aadhar/?", params, progressBar, result -> {
            Preferences.getInstance(this).setString("KEY_ADHAR", "1");
            Intent intent = new Intent(this, FastAuthenticationActivity.class);
            // CLEAR_TOP without SINGLE_TOP finishes an existing FastAuthenticationActivity and
            // everything above it, then creates a fresh one, which redraws its ticks.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Needed for the case where no FastAuthenticationActivity was on the stack, because
            // CLEAR_TOP then removes nothing and this screen would stay.
            finish();
        });
    }
}
