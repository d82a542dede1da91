package com.ixtero.creditme.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;

/**
 * Static guide listing the documents the loan flow asks for. Only the back arrow acts.
 */
public class LoanDocumentsActivity extends AppCompatActivity {

    ImageView backIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_documents);

        backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(v -> onBackPressed());

        AdmobAds.loadAdmobBannerAd(this);
    }
}
