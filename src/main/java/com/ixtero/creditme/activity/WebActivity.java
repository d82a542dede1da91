package com.ixtero.creditme.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;

/**
 * Shows the page title from PAGE_KEY and loads the URL from LINK_KEY inside the app. Without a
 * LINK_KEY extra it loads the terms link.
 */
public class WebActivity extends AppCompatActivity {

    ImageView backIv;
    TextView titleTv;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        backIv = findViewById(R.id.backIv);
        titleTv = findViewById(R.id.titleTv);
        webView = findViewById(R.id.webView);

        String page = getIntent().getStringExtra("PAGE_KEY");
        String link = getIntent().getStringExtra("LINK_KEY");
        if (link == null) {
            link = getString(R.string.terms_link);
        }
        titleTv.setText(page);

        backIv.setOnClickListener(v -> onBackPressed());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(link);
    }
}
