/*
 * Shows the approved loan from stored preferences. On confirm, it records a status flag and calls
 * the interstitial ad helper with the name BankInfoActivity. The amount and tenure come from
 * KEY_LOAN_AMOUNT and KEY_LOAN_TENURE, which LoanFormActivity writes after a successful
 * submission. The interstitial is loaded in onCreate, ahead of the tap that shows it.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.Preferences;

public class LoanApprovedActivity extends AppCompatActivity {

    TextView interestTv,amountTv,tenureTv,totalTv,nextTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBarOnly(LoanApprovedActivity.this);
        setContentView(R.layout.activity_loan_approved);
        AdmobAds.loadAdmobInterstitialAd(this);

        interestTv = findViewById(R.id.interestTv);
        amountTv = findViewById(R.id.amountTv);
        tenureTv = findViewById(R.id.tenureTv);
        totalTv = findViewById(R.id.totalTv);

        // These values are displayed exactly as stored. The amount is already the reduced approval
        // figure computed by LoanFormActivity.
        tenureTv.setText(Preferences.getInstance(LoanApprovedActivity.this).getString("KEY_LOAN_TENURE"));
        amountTv.setText("₹"+Preferences.getInstance(LoanApprovedActivity.this).getString("KEY_LOAN_AMOUNT"));

        // Total shows the same stored amount as amountTv; nothing is added to it here.
        totalTv.setText("₹"+Preferences.getInstance(LoanApprovedActivity.this).getString("KEY_LOAN_AMOUNT"));

        nextTv = findViewById(R.id.nextTv);
        nextTv.setOnClickListener(view -> {
            // KEY_STATUS is stored before the ad helper is called.
            Preferences.getInstance(LoanApprovedActivity.this).setString("KEY_STATUS", "1");
            AdmobAds.showAdmobInterstitialAd(LoanApprovedActivity.this, "BankInfoActivity");

        });


    }

    /**
     * Lets the layout draw under a transparent status bar. System bar backgrounds are enabled,
     * translucent status is cleared so the colour set next applies, and the layout flags extend
     * content beneath the bar while keeping insets stable.
     */
    private void setTransparentStatusBarOnly(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
