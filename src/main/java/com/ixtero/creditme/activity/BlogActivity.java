/*
 * Menu screen of four tappable sections; each tap hands the ad helper the name of a target screen,
 * and an interstitial and a banner are requested when the screen is created. openCustomTab is a
 * static helper that opens a URL in a custom tab pinned to Chrome.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;

public class BlogActivity extends AppCompatActivity {

    LinearLayout typeLyt,emiLyt,documentLyt,cashLyt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        typeLyt=findViewById(R.id.typeLyt);
        emiLyt=findViewById(R.id.emiLyt);
        documentLyt=findViewById(R.id.documentLyt);
        cashLyt=findViewById(R.id.cashLyt);

        AdmobAds.loadAdmobInterstitialAd(BlogActivity.this);

        typeLyt.setOnClickListener(v -> {
            AdmobAds.showAdmobInterstitialAd(BlogActivity.this,"LoanTypeActivity");
        });

        emiLyt.setOnClickListener(v -> {
            AdmobAds.showAdmobInterstitialAd(BlogActivity.this,"EMICalculatorActivity");
        });

        documentLyt.setOnClickListener(v -> {
            AdmobAds.showAdmobInterstitialAd(BlogActivity.this,"LoanDocumentsActivity");
        });

        cashLyt.setOnClickListener(v -> {
            AdmobAds.showAdmobInterstitialAd(BlogActivity.this,"LoanGuideActivity");
        });

        AdmobAds.loadAdmobBannerAd(BlogActivity.this);
    }
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        // open the custom tab in Chrome
        String packageName = "com.android.chrome";
        // Pinning the package sends the launch to Chrome only, and it changes the passed intent,
        // so later launches with the same CustomTabsIntent stay pinned too.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }
}
