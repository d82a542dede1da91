/*
 * Shows the loan request screen. Once at least four whole days separate today from the stored
 * LOAN_DATE, it sets KEY_BANK_AGAIN, opens BankDetailsActivity, and finishes this activity along
 * with those below it in the task that share its affinity. The check runs only in onCreate, so it
 * is not repeated while the screen stays open.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LoanRequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBarOnly(LoanRequestActivity.this);
        setContentView(R.layout.activity_loan_request);

        AdmobAds.loadAdmobBannerAd(this);

        try {

            // Formatted with the same MM/dd/yyyy pattern LoanFormActivity uses when storing
            // LOAN_DATE, so both strings parse alike below.
            String CurrentDate = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date());
            String FinalDate = Preferences.getInstance(this).getString("LOAN_DATE");

            SimpleDateFormat dates = new SimpleDateFormat("MM/dd/yyyy");
            // Both dates are read as UTC midnights, so a daylight-saving change between them
            // leaves no day an hour short.
            dates.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date date1  = dates.parse(CurrentDate);
            Date date2 = dates.parse(FinalDate);

            // Counts whole days, rounded down. Because of abs, a stored date after today also
            // counts. Example: a stored date of 03/01 with today 03/05 gives 4, so the redirect
            // fires.
            long differenceDates = Math.abs(date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000);

            if (differenceDates >= 4){
                Preferences.getInstance(this).setString("KEY_BANK_AGAIN", "1");
                Function.fireIntent(this, BankDetailsActivity.class);
                finishAffinity();
            }

        } catch (Exception exception) {
            // A LOAN_DATE that fails to parse ends up here, and the screen simply stays open with
            // no redirect.
            exception.printStackTrace();
        }

    }

    private void setTransparentStatusBarOnly(Activity activity) {

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }


}
