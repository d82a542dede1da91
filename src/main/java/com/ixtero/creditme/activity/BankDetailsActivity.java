/*
 * Collects a bank account number, IFSC code and bank name, checks them when submit is tapped, and
 * posts them with the stored user id through the shared Volley queue. The three fields are
 * prefilled from Preferences in onCreate and again in every onResume, but only while KEY_BANK
 * holds "1". A progress dialog goes up before the request and comes down when the reply's success
 * is "0" or "1", when the reply fails to parse, or on a network error. A success reply saves the
 * trimmed values under the bank keys, sets KEY_ACCOUNT to "1" and calls the interstitial ad
 * helper.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.progress.ProgressBar;
import com.ixtero.creditme.utility.Function;
import com.ixtero.creditme.utility.MySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetailsActivity extends AppCompatActivity {

    ImageView backIv;
    TextView submitTv;
    EditText numberEt,codeEt,nameEt;
    String numberSt,codeSt,nameSt;
    /**
     * Created once in onCreate and used by submit and both of its callbacks, so submit depends on
     * onCreate having run.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before the layout is attached.
        setTransparentStatusBarOnly(this);
        setContentView(R.layout.activity_bank_details);
        progressBar = new ProgressBar(this, false);

        AdmobAds.loadAdmobBannerAd(this);
        // The interstitial is loaded up front, and the success branch of submit later calls
        // showAdmobInterstitialAd.
        AdmobAds.loadAdmobInterstitialAd(this);

        backIv = findViewById(R.id.backIv);
        submitTv = findViewById(R.id.submitTv);
        numberEt = findViewById(R.id.numberEt);
        codeEt = findViewById(R.id.codeEt);
        nameEt = findViewById(R.id.nameEt);
        // This has to come after the findViewById calls, because initPreference writes into these
        // three fields.
        initPreference();

        backIv.setOnClickListener(v -> onBackPressed());
        submitTv.setOnClickListener(v -> {
            // Checks run in order, and only the first failure is shown. The length checks use the
            // trimmed text that is sent. For the IFSC code only the length of 11 is checked here.
            if (numberEt.getText().toString().length() == 0)
                Function.showToast(BankDetailsActivity.this,"Enter bank account number");
            else if (codeEt.getText().toString().length() == 0)
                Function.showToast(BankDetailsActivity.this,"Enter IFSC code");
            else if (nameEt.getText().toString().length() == 0)
                Function.showToast(BankDetailsActivity.this,"Enter Bank name");
            else if (numberEt.getText().toString().trim().length() < 10)
                Function.showToast(BankDetailsActivity.this,"Bank account should be in more than 10 digit numbers");
            else if (codeEt.getText().toString().trim().length() != 11)
                Function.showToast(BankDetailsActivity.this,"IFSC code should be of 11 characters and 5th character should be 0");
            else
                submit();

        });
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set and FLAG_TRANSLUCENT_STATUS cleared for
     * setStatusBarColor to take effect. The two layout flags let the content draw under the status
     * bar while keeping the insets stable.
     */
    private void setTransparentStatusBarOnly(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * When KEY_BANK is not "1" the fields keep what they already hold. Because onResume also calls
     * this, unsaved edits are overwritten by the stored values whenever the screen comes back
     * while the flag is set.
     */
    private void initPreference() {
        if (Preferences.getInstance(BankDetailsActivity.this).getString("KEY_BANK").equals("1")) {
            nameEt.setText(Preferences.getInstance(BankDetailsActivity.this).getString("KEY_BANK_NAME"));
            codeEt.setText(Preferences.getInstance(BankDetailsActivity.this).getString("KEY_BANK_CODE"));
            numberEt.setText(Preferences.getInstance(BankDetailsActivity.this).getString("KEY_BANK_NUMBER"));
        }
    }

    /**
     * Volley runs the listeners below on the main thread, so they can update the dialog, the
     * toasts and the views directly.
     */
    private void submit() {
        progressBar.showProgressDialog();

        // Nothing is appended to the builder, so url equals BANK_URL. All fields travel in the POST
        // body.
        String BANK_URL = "https://backend.example/creditme_v5/api/post_bank/?";
        Uri.Builder builder = Uri.parse(BANK_URL).buildUpon();
        String url = builder.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // The reply must be an object whose "result" array starts with an object
                        // holding "success" and "msg". A missing key or an empty array throws
                        // JSONException, which the catch below handles by only hiding the dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        final String success = jsonObject1.getString("success");
                        String msg = jsonObject1.getString("msg");
                        // A "0" shows the server's message and leaves the fields and stored values
                        // as they are.
                        if (success.equals("0")) {
                            progressBar.hideProgressDialog();
                            Toast.makeText(this, ""+msg, Toast.LENGTH_SHORT).show();
                        } else if (success.equals("1")) {
                            progressBar.hideProgressDialog();
                            // The fields are read again here, when the reply arrives, so an edit
                            // made while the request was in flight is what gets stored.
                            Preferences.getInstance(BankDetailsActivity.this).setString("KEY_BANK_NAME", nameEt.getText().toString().trim());
                            Preferences.getInstance(BankDetailsActivity.this).setString("KEY_BANK_NUMBER", numberEt.getText().toString().trim());
                            Preferences.getInstance(BankDetailsActivity.this).setString("KEY_BANK_CODE", codeEt.getText().toString().trim());
                            // This screen sets KEY_ACCOUNT, not the KEY_BANK flag that
                            // initPreference checks.
                            Preferences.getInstance(BankDetailsActivity.this).setString("KEY_ACCOUNT", "1");
                            Function.showToast(this, msg);
                            AdmobAds.showAdmobInterstitialAd(BankDetailsActivity.this,"AccountStatementActivity");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.hideProgressDialog();
                    }
                },
                error -> {
                    // This covers timeouts, connection failures and HTTP error statuses. The
                    // dialog is hidden and no message is shown.
                    error.printStackTrace();
                    progressBar.hideProgressDialog();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("access_key", "YOUR_ACCESS_KEY");
                parameters.put("id", Preferences.getInstance(BankDetailsActivity.this).getString("KEY_ID"));
                parameters.put("bank_name", nameEt.getText().toString().trim());
                parameters.put("account_number", numberEt.getText().toString().trim());
                parameters.put("ifsc_code", codeEt.getText().toString().trim());
                return parameters;
            }
        };

        // With Volley's default of one retry and a backoff multiplier of 1, the first attempt
        // waits 60000 ms and the retry waits 60000 + 60000 × 1 = 120000 ms before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The reply is neither stored in nor served from Volley's cache, so every submit reaches
        // the server.
        stringRequest.setShouldCache(false);
        // The shared queue is fetched with the application context rather than this activity.
        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
    }

    @Override
    protected void onResume() {
        // Stored values are reapplied each time the screen returns to the foreground. On first
        // launch this repeats the fill done in onCreate.
        super.onResume();
        initPreference();
    }
}
