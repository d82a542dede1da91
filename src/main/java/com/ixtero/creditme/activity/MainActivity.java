/*
 * Wires each button to start its screen with a plain intent, leaving this screen on the back
 * stack. Only the credit-limit button does extra work first, copying the saved loan amount into a
 * static field.
 */
package com.ixtero.creditme.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.Function;

/**
 * Home screen with one entry per feature. Before opening CreditLimitActivity it copies the saved
 * loan amount into AppConstant.TOTAL_LOAN, which that screen shows.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Six buttons, each found and bound once in onCreate.
     */
    TextView fastAuthBt, loanStatusBt, creditLimitBt, paymentOptionBt, planReturnBt, recordLoanBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        fastAuthBt = findViewById(R.id.fastAuthBt);
        loanStatusBt = findViewById(R.id.loanStatusBt);
        creditLimitBt = findViewById(R.id.creditLimitBt);
        paymentOptionBt = findViewById(R.id.paymentOptionBt);
        planReturnBt = findViewById(R.id.planReturnBt);
        recordLoanBt = findViewById(R.id.recordLoanBt);

        fastAuthBt.setOnClickListener(v -> Function.fireIntent(this, FastAuthenticationActivity.class));
        loanStatusBt.setOnClickListener(v -> Function.fireIntent(this, LoanStatusActivity.class));
        creditLimitBt.setOnClickListener(v -> {
            // Read at tap time, so it holds the latest saved amount. When no amount is saved it
            // becomes "" rather than null, because Preferences returns "" for unset keys.
            AppConstant.TOTAL_LOAN = Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT");
            Function.fireIntent(this, CreditLimitActivity.class);
        });
        paymentOptionBt.setOnClickListener(v -> Function.fireIntent(this, PaymentOptioActivity.class));
        planReturnBt.setOnClickListener(v -> Function.fireIntent(this, PlanReturnActivity.class));
        recordLoanBt.setOnClickListener(v -> Function.fireIntent(this, RecordLoanActivity.class));

        // Loaded last, after every button has its listener.
        AdmobAds.loadAdmobBannerAd(this);
    }
}
