/*
 * Computes a fixed monthly loan instalment from an amount, an annual percentage rate and a tenure
 * in years, and shows the instalment, total interest and total repayment as whole numbers. A click
 * on calculate checks the three fields in order, stops at the first empty or unparsable one with
 * an error on that field, then applies the formula and rounds each result with round.
 */
package com.ixtero.creditme.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;

public class EMICalculatorActivity extends AppCompatActivity {
    ImageView backIv;
    EditText amountEt,interestEt,yearsEt;
    TextView calculateTv,emiTv,interestTv,totalTv;
    String loanSt, rateSt, tenureSt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emicalculator);
        backIv=findViewById(R.id.backIv);

        amountEt=findViewById(R.id.amountEt);
        interestEt=findViewById(R.id.interestEt);
        yearsEt=findViewById(R.id.yearsEt);

        emiTv=findViewById(R.id.emiTv);
        interestTv=findViewById(R.id.interestTv);
        totalTv=findViewById(R.id.totalTv);
        calculateTv=findViewById(R.id.calculateTv);
        AdmobAds.loadAdmobInterstitialAd(EMICalculatorActivity.this);
        backIv.setOnClickListener(v -> onBackPressed());
        calculateTv.setOnClickListener(v -> {
            // The interstitial is requested on every click, before the inputs are checked, so it
            // is asked for even when the click ends in an error.
            AdmobAds.showAdmobInterstitialAd(EMICalculatorActivity.this);
            loanSt= amountEt.getText().toString();
            rateSt= interestEt.getText().toString();
            tenureSt= yearsEt.getText().toString();
            if (TextUtils.isEmpty(loanSt)) {
                amountEt.setError("Enter loan amount");
                return;
            }
            if (TextUtils.isEmpty(rateSt)) {
                interestEt.setError("Enter rate");
                return;
            }
            if (TextUtils.isEmpty(tenureSt)) {
                yearsEt.setError("Enter the loan tenure");
                return;
            }

            // A field that is no number gets an error, as an empty one does. Tenure must be whole
            // years, since parseInt rejects "2.5".
            EditText invalid = amountEt;
            // invalid moves on only after the previous parse succeeds, so when a parse throws it
            // names the field that failed.
            try {
                float p= Float.parseFloat(loanSt);
                invalid = interestEt;
                // Turns the annual percentage into a monthly fraction: 12 becomes 12 / 12 / 100 =
                // 0.01.
                float r= (Float.parseFloat(rateSt))/12/100;
                invalid = yearsEt;
                // Tenure in months: 2 years gives 24.
                int t=(Integer.parseInt(tenureSt))*12;

                // Applies EMI = p·r·(1+r)^t / ((1+r)^t − 1). For p = 100000, r = 0.01 and t = 12
                // this is about 8884.88, with total about 106618.55 and interest about 6618.55. At
                // a rate of 0 the formula is 0/0, so p is split evenly over the t months instead.
                double emi= r==0 ? p/t : (p*r*(Math.pow(r+1,t)))/(Math.pow(1+r,t)-1);

                emiTv.setText(round(emi)+"");
                // Total repaid is emi × t and interest is that minus p, each rounded from the
                // unrounded emi.
                interestTv.setText(round((emi*t)-p)+"");
                totalTv.setText(round((emi*t))+"");
            } catch (NumberFormatException e) {
                invalid.setError(invalid == yearsEt ? "Enter the loan tenure in whole years" : "Enter a number");
            }

        });

        AdmobAds.loadAdmobBannerAd(EMICalculatorActivity.this);
    }

    /**
     * Rounds to the nearest int, except that a value ending exactly in .5 is truncated: 8884.88
     * gives 8885.38, cast to 8885, with a remainder of 0.38, so 8885 stays; 2.5 gives 3.0, cast to
     * 3, with a remainder of 0, so the check passes and the result is 2.
     */
    public static int round(double f){
        int a;
        a=(int)(f+0.5);

        if (((f+0.5)-a)%2==0)
            a=(int)f;
        return a;
    }
}
