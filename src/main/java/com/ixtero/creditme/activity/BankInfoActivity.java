/*
 * Gathers bank account number, IFSC code and bank name, validates them on submit, and posts them
 * together with the stored user id through the shared Volley request queue. While KEY_BANK is "1",
 * the fields are filled from Preferences in onCreate and again on each onResume. A progress dialog
 * covers the request. It is dismissed for a success value of "0" or "1", a JSON parse failure or a
 * Volley error. On success the trimmed values and KEY_BANK = "1" are stored,
 * FaceVerificationActivity is started, and finishAffinity closes this screen and the activities
 * below it.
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

public class BankInfoActivity extends AppCompatActivity {

    ImageView backIv;
    TextView submitTv;
    EditText numberEt,codeEt,nameEt;
    String numberSt,codeSt,nameSt;
    /**
     * Built in onCreate. submit and its response and error callbacks all rely on this instance.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the status bar styling is applied to the window before
        // any layout is attached.
        setTransparentStatusBarOnly(this);
        setContentView(R.layout.activity_bank_info);
        progressBar = new ProgressBar(this, false);

        AdmobAds.loadAdmobBannerAd(this);

        backIv = findViewById(R.id.backIv);
        submitTv = findViewById(R.id.submitTv);
        numberEt = findViewById(R.id.numberEt);
        codeEt = findViewById(R.id.codeEt);
        nameEt = findViewById(R.id.nameEt);
        // Must follow the findViewById calls, since initPreference sets text on these fields.
        initPreference();

        backIv.setOnClickListener(v -> onBackPressed());
        submitTv.setOnClickListener(v -> {
            // Only the first failing check is reported. Lengths are measured on the trimmed values
            // that are posted. The IFSC code is checked only for being exactly 11 characters long.
            if (numberEt.getText().toString().length() == 0)
                Function.showToast(BankInfoActivity.this,"Enter bank account number");
            else if (codeEt.getText().toString().length() == 0)
                Function.showToast(BankInfoActivity.this,"Enter IFSC code");
            else if (nameEt.getText().toString().length() == 0)
                Function.showToast(BankInfoActivity.this,"Enter Bank name");
            else if (numberEt.getText().toString().trim().length() < 10)
                Function.showToast(BankInfoActivity.this,"Bank account should be in more than 10 digit numbers");
            else if (codeEt.getText().toString().trim().length() != 11)
                Function.showToast(BankInfoActivity.this,"IFSC code should be of 11 characters and 5th character should be 0");
            else
                submit();

        });
    }

    /**
     * The status bar can only take the transparent colour if system bar backgrounds are drawn and
     * the translucent flag is off. LAYOUT_FULLSCREEN with LAYOUT_STABLE extends the layout beneath
     * the bar.
     */
    private void setTransparentStatusBarOnly(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Reads the three bank values only when KEY_BANK equals "1". The success branch of submit sets
     * that flag, so after one successful post this screen reopens prefilled.
     */
    private void initPreference() {
        if (Preferences.getInstance(BankInfoActivity.this).getString("KEY_BANK").equals("1")) {
            nameEt.setText(Preferences.getInstance(BankInfoActivity.this).getString("KEY_BANK_NAME"));
            codeEt.setText(Preferences.getInstance(BankInfoActivity.this).getString("KEY_BANK_CODE"));
            numberEt.setText(Preferences.getInstance(BankInfoActivity.this).getString("KEY_BANK_NUMBER"));
        }
    }

    private void submit() {
        progressBar.showProgressDialog();

        // The builder adds nothing, so the request goes to BANK_URL with all data in the POST body.
        String BANK_URL = "https://backend.example/creditme_v5/api/post_bank/?";
        Uri.Builder builder = Uri.parse(BANK_URL).buildUpon();
        String url = builder.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        // Expects a top-level "result" array whose first element carries string
                        // "success" and "msg" keys. Any missing piece throws JSONException, and
                        // the catch then just dismisses the dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        final String success = jsonObject1.getString("success");
                        String msg = jsonObject1.getString("msg");
                        // The server's message is toasted, and nothing is stored or navigated on
                        // this branch.
                        if (success.equals("0")) {
                            progressBar.hideProgressDialog();
                            Toast.makeText(this, ""+msg, Toast.LENGTH_SHORT).show();
                        } else if (success.equals("1")) {
                            progressBar.hideProgressDialog();
                            // The values are taken from the fields at reply time, not from the
                            // request, so they match the request only if the fields were not
                            // edited meanwhile.
                            Preferences.getInstance(BankInfoActivity.this).setString("KEY_BANK_NAME", nameEt.getText().toString().trim());
                            Preferences.getInstance(BankInfoActivity.this).setString("KEY_BANK_NUMBER", numberEt.getText().toString().trim());
                            Preferences.getInstance(BankInfoActivity.this).setString("KEY_BANK_CODE", codeEt.getText().toString().trim());
                            // Setting this flag is what makes initPreference prefill on later
                            // visits.
                            Preferences.getInstance(BankInfoActivity.this).setString("KEY_BANK", "1");
                            Function.showToast(this, msg);
                            Function.fireIntent(BankInfoActivity.this, FaceVerificationActivity.class);
                            // finishAffinity runs after fireIntent, so the new screen is already
                            // requested when this task's stack is cleared and back does not return
                            // here.
                            finishAffinity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.hideProgressDialog();
                    }
                },
                error -> {
                    // Timeouts, connection failures and error status codes all end here. Only the
                    // dialog is dismissed, and the user sees no message.
                    error.printStackTrace();
                    progressBar.hideProgressDialog();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("access_key", "YOUR_ACCESS_KEY");
                parameters.put("id", Preferences.getInstance(BankInfoActivity.this).getString("KEY_ID"));
                parameters.put("bank_name", nameEt.getText().toString().trim());
                parameters.put("account_number", numberEt.getText().toString().trim());
                parameters.put("ifsc_code", codeEt.getText().toString().trim());
                return parameters;
            }
        };

        // 60000 ms is the first timeout. With one default retry and a multiplier of 1, the retry
        // gets 120000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Turns off Volley caching for this request so a stored reply is never reused.
        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored bank values on every return to the foreground. On first start this
        // runs right after the onCreate fill.
        initPreference();
    }
}
