/*
 * Checks the entry when the button is tapped, then submit posts it with the stored user id. The
 * callback records the step and hands control to AdmobAds with the next screen's name. The
 * interstitial is loaded in onCreate, before any submit can ask for it to be shown.
 */
package com.ixtero.creditme.activity;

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
 * Collects the PAN number and posts it. On success KEY_PAN is "1" and verification follows.
 */
public class PanCardActivity extends AppCompatActivity {

    ImageView backIv;
    EditText panEt;
    TextView submitTv;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_card);
        progressBar = new ProgressBar(this, false);
        AdmobAds.loadAdmobBannerAd(this);
        // Requested at creation so the interstitial has time to load before the post comes back.
        AdmobAds.loadAdmobInterstitialAd(this);

        backIv = findViewById(R.id.backIv);
        panEt = findViewById(R.id.panEt);
        submitTv = findViewById(R.id.submitTv);

        backIv.setOnClickListener(v -> onBackPressed());
        submitTv.setOnClickListener(v -> {
            String pan = panEt.getText().toString().trim();
            // After trimming, exactly 10 characters pass: "ABCDE1234F" passes, while "ABCDE1234"
            // gets the length message.
            if (pan.length() == 0)
                Function.showToast(this, "Enter PAN card number");
            else if (pan.length() != 10)
                Function.showToast(this, "PAN number should be of 10 characters");
            else
                submit(pan);
        });
    }

    private void submit(String pan) {
        Map<String, String> params = new HashMap<>();
        params.put("access_key", "YOUR_ACCESS_KEY");
        params.put("id", Preferences.getInstance(this).getString("KEY_ID"));
        params.put("pan_number", pan);
        PostRequest.send(this, "https://backend.example/creditme_v5/api/post_pan/?", params, progressBar, result -> {
            Preferences.getInstance(this).setString("KEY_PAN", "1");
            // The next screen is given as a string and leaving is up to AdmobAds; this screen is
            // not finished here.
            AdmobAds.showAdmobInterstitialAd(this, "VerificationActivity");
        });
    }
}
