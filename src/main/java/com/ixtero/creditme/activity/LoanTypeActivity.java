/*
 * Presents eight loan categories as tiles and, on a tap, opens WebActivity to show an external
 * page for the chosen kind. Each tile's listener builds its own intent with a display title under
 * PAGE_KEY and a fixed URL under LINK_KEY. The listeners share no state and differ only in those
 * two strings. The back icon goes through the normal back handling, and a banner ad is requested
 * once all listeners are set.
 */
package com.ixtero.creditme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;

public class LoanTypeActivity extends AppCompatActivity {
    ImageView backIv;
    /**
     * One tile per category, each wired to its own listener below. Every id must exist in
     * activity_loan_type, or findViewById returns null and the setOnClickListener call throws
     * NullPointerException.
     */
    RelativeLayout carRly, homeRly, bikeRly, businessRly, personalRly, goldRly, creditRly, educationRly;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_type);

        backIv = findViewById(R.id.backIv);
        carRly = findViewById(R.id.carRly);
        homeRly = findViewById(R.id.homeRly);
        bikeRly = findViewById(R.id.bikeRly);
        businessRly = findViewById(R.id.businessRly);
        personalRly = findViewById(R.id.personalRly);
        goldRly = findViewById(R.id.goldRly);
        creditRly = findViewById(R.id.creditRly);
        educationRly = findViewById(R.id.educationRly);

        backIv.setOnClickListener(v->{
            // Delegates to the standard back handling, so the icon behaves like the system Back
            // button.
            onBackPressed();
        });

        carRly.setOnClickListener(v->{
            // A new tile follows this same pattern: a title under PAGE_KEY and an address under
            // LINK_KEY, the only two extras these intents carry.
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Car Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/car-loan.html");
            // All eight listeners set this same flag, so a change to it should be made in each of
            // them.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        homeRly.setOnClickListener(v->{
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Home Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/home-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        bikeRly.setOnClickListener(v->{
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Bike Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/two-wheeler-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        businessRly.setOnClickListener(v->{
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Business Loan");
            // This tile and the credit card tile link to a different site from the other six.
            i.putExtra("LINK_KEY", "https://www.hdfcbank.com/personal/borrow/popular-loans/business-loan");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        personalRly.setOnClickListener(v->{
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Personal Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/personal-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        goldRly.setOnClickListener(v->{
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Gold Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/gold-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        creditRly.setOnClickListener(v->{
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Credit Card Loan");
            i.putExtra("LINK_KEY", "https://www.hdfcbank.com/personal/borrow/popular-loans/loan-on-credit-card");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        educationRly.setOnClickListener(v->{
            Intent i = new Intent(this, WebActivity.class);
            i.putExtra("PAGE_KEY", "Education Loan");
            i.putExtra("LINK_KEY", "https://www.bankbazaar.com/education-loan.html");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        // The ad request runs on every creation of this screen, after the layout and all listeners
        // are in place.
        AdmobAds.loadAdmobBannerAd(this);
    }
}
