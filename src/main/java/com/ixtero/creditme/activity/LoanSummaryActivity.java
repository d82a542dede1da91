/*
 * Shows a breakdown of the loan picked earlier, reading the amount and tenure strings from
 * Preferences, then passes the figures on to PaymentMethodActivity. The amount first selects a
 * GST/TAX pair from AppConstant and writes it into the static AppConstant.GST and AppConstant.TAX
 * fields, so that shared state holds whatever this screen last chose. The tenure then picks one of
 * seven branches that differ only in the month count used for interest and GST. The Next button
 * reads the static values and the total field at click time and puts them, with the raw amount and
 * tenure, into an intent.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.Function;

public class LoanSummaryActivity extends AppCompatActivity {

    TextView amountTv, loanTv, interestTv, repaymentTv, receivedTv, nextTv, gstTv;
    /**
     * Filled by the tenure branch; total stays 0 when the tenure string matches none of the seven
     * labels, and that 0 is what the Next button then sends.
     */
    int interest, repayment, gst, total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adjusts the window before setContentView inflates the layout.
        setTransparentStatusBarOnly(this);

        setContentView(R.layout.activity_loan_summary);
        amountTv=findViewById(R.id.amountTv);
        loanTv=findViewById(R.id.loanTv);
        interestTv=findViewById(R.id.interestTv);
        repaymentTv=findViewById(R.id.repaymentTv);
        receivedTv=findViewById(R.id.receivedTv);
        nextTv=findViewById(R.id.nextTv);
        gstTv=findViewById(R.id.gstTv);

        // Both labels show the stored strings unparsed: the amount with a rupee sign, and amount
        // plus tenure such as "Rs. 10000/3 months".
        amountTv.setText("₹"+Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"));
        loanTv.setText("Rs. "+Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")+"/"+
                Preferences.getInstance(this).getString("KEY_LOAN_TENURE"));

        //calc
        if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))>=1000 &&
                Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=5_000){
            // Tiers are tested top to bottom, each test parsing the stored amount again; 1,000 to
            // 5,000 inclusive gets the _0 pair. A stored amount that is not a plain integer string
            // makes Integer.parseInt throw NumberFormatException, which nothing here catches.
            AppConstant.GST = AppConstant.GST_0;
            AppConstant.TAX=AppConstant.TAX_0;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=10_000){
            // Reached for 5,001 to 10,000 and also for any amount below 1,000, since that fails
            // the lower bound of the first test. Each later tier covers the next 10,000: for
            // example 25,000 fails the <=20,000 test and lands on the _3 pair.
            AppConstant.GST = AppConstant.GST_1;
            AppConstant.TAX=AppConstant.TAX_1;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=20_000){
            AppConstant.GST = AppConstant.GST_2;
            AppConstant.TAX=AppConstant.TAX_2;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=30_000){
            AppConstant.GST = AppConstant.GST_3;
            AppConstant.TAX=AppConstant.TAX_3;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=40_000){
            AppConstant.GST = AppConstant.GST_4;
            AppConstant.TAX=AppConstant.TAX_4;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=50_000){
            AppConstant.GST = AppConstant.GST_5;
            AppConstant.TAX=AppConstant.TAX_5;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=60_000){
            AppConstant.GST = AppConstant.GST_6;
            AppConstant.TAX=AppConstant.TAX_6;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=70_000){
            AppConstant.GST = AppConstant.GST_7;
            AppConstant.TAX=AppConstant.TAX_7;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=80_000){
            AppConstant.GST = AppConstant.GST_8;
            AppConstant.TAX=AppConstant.TAX_8;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=90_000){
            AppConstant.GST = AppConstant.GST_9;
            AppConstant.TAX=AppConstant.TAX_9;
        }
        else if(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))<=100_000){
            AppConstant.GST = AppConstant.GST_10;
            AppConstant.TAX=AppConstant.TAX_10;
        }
        else {
            // Only amounts above 100,000 reach this pair.
            AppConstant.GST = AppConstant.GST_11;
            AppConstant.TAX=AppConstant.TAX_11;
        }




        // The tenure must equal one of the seven literal labels exactly. Each branch computes
        // interest as amount × 1.5 / 100 × months in double arithmetic and truncates it to int;
        // for example 10,000 over "3 months" gives 10000 × 1.5 / 100 × 3 = 450 interest and 10,450
        // repayment.
        if(Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("3 months")){
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 3);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            // Integer arithmetic: the product is divided by 100 and then by the month count, each
            // step dropping the remainder. This result stays in the gst field, while the GST label
            // below displays AppConstant.GST itself.
            gst =Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST/100/3;
            // total is the sum of the two tier values, so it depends neither on the tenure nor on
            // the interest just computed.
            total=AppConstant.GST+AppConstant.TAX;

            interestTv.setText(AppConstant.CURRENCY_TAG+interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            // The received figure is the parsed loan amount unchanged, with nothing deducted.
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));
        }
        else if(Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("6 months")){
            // Same steps with 6 months: 10,000 gives 900 interest and 10,900 repayment.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 6);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst =Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST /100/6;
            total=AppConstant.GST+AppConstant.TAX;

            interestTv.setText(AppConstant.CURRENCY_TAG+interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));
        }
        else if(Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("1 year")){
            // Same steps with 12 months: 10,000 gives 1,800 interest.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 12);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst =Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST/100/12;
            total=AppConstant.GST+AppConstant.TAX;

            interestTv.setText(AppConstant.CURRENCY_TAG+interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));
        }
        else if(Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("2 years")){
            // Same steps with 24 months: 10,000 gives 3,600 interest.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 24);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst =Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST/100/24;
            total=AppConstant.GST+AppConstant.TAX;

            interestTv.setText(AppConstant.CURRENCY_TAG+interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));
        }
        else if(Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("3 years")){
            // Same steps with 36 months: 10,000 gives 5,400 interest.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 36);
            repayment =(Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst =Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST/100/36;
            total=AppConstant.GST+AppConstant.TAX;

            interestTv.setText(AppConstant.CURRENCY_TAG+interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));
        }
        else if(Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("4 years")){
            // Same steps with 48 months: 10,000 gives 7,200 interest.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 48);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst =Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST/100/48;
            total=AppConstant.GST+AppConstant.TAX;

            interestTv.setText(AppConstant.CURRENCY_TAG+interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));
        }
        else if(Preferences.getInstance(this).getString("KEY_LOAN_TENURE").equals("5 years")){
            // Same steps with 60 months: 10,000 gives 9,000 interest and 19,000 repayment.
            interest = (int) (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * 1.5 / 100 * 60);
            repayment = (Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) + interest);
            gst =Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT")) * AppConstant.GST /100/60;
            total=AppConstant.GST+AppConstant.TAX;

            interestTv.setText(AppConstant.CURRENCY_TAG+interest);
            repaymentTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, repayment));
            gstTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, AppConstant.GST));
            receivedTv.setText(String.format("%s%d", AppConstant.CURRENCY_TAG, Integer.parseInt(Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"))));
        }

        // The listener reads AppConstant.GST, AppConstant.TAX and total when tapped, so it sends
        // the values the tier and tenure steps above last stored. All figures travel as strings,
        // and the amount and tenure are passed unparsed under the keys "laonAmount" and "month".
        nextTv.setOnClickListener(v->{

            Intent i = new Intent(this, PaymentMethodActivity.class);
            i.putExtra("gst", String.valueOf(AppConstant.GST));
            i.putExtra("serviceTax", String.valueOf(AppConstant.TAX));
            i.putExtra("total", String.valueOf(total));
            i.putExtra("laonAmount", Preferences.getInstance(this).getString("KEY_LOAN_AMOUNT"));
            i.putExtra("month", Preferences.getInstance(this).getString("KEY_LOAN_TENURE"));
            Function.fireIntentWithData(this, i);
        });
    }

    //makes the status bar transparent and lays the content out behind it.
    private void setTransparentStatusBarOnly(Activity activity) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be on and FLAG_TRANSLUCENT_STATUS off for
        // setStatusBarColor to take effect. The two layout flags then let content extend under the
        // status bar while keeping insets stable as system bars show and hide.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
