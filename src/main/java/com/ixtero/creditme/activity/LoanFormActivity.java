/*
 * Collects a loan amount, set by a seek bar or typed, and a tenure from a spinner. It validates
 * the amount and posts a reduced approval amount to the lending server with Volley. The submit
 * handler takes 5 percent off the amount and passes the result to submit, which sends it with the
 * stored KEY_ID. When the response's success field is "1", the message is shown, and the amount,
 * tenure and the date and time captured in onCreate are saved to preferences. LoanApprovedActivity
 * and LoanRequestActivity read those values later. A progress dialog covers the request and is
 * hidden on the "0", "1", parse-error and network-error paths.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.progress.ProgressBar;
import com.ixtero.creditme.utility.Function;
import com.ixtero.creditme.utility.MySingleton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanFormActivity extends AppCompatActivity {

    ImageView backIv;
    EditText amountEt, tenureEt;
    Spinner tenureSp;
    TextView submitTv;
    AppCompatSeekBar seekBar;
    /**
     * Mirrors the seek bar's progress; amountEt is rewritten from it on every change.
     */
    int currentValue;

    private ProgressBar progressBar;
    /**
     * Captured once in onCreate, not at submission. These are the values stored as LOAN_DATE and
     * LOAN_TIME.
     */
    String date,time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBarOnly(LoanFormActivity.this);
        setContentView(R.layout.activity_loan_form);
        progressBar = new ProgressBar(this, false);
        // The MM/dd/yyyy pattern matches the one LoanRequestActivity uses to parse LOAN_DATE back,
        // so the two must change together.
        date = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(new Date());
        time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date());
        AdmobAds.loadAdmobBannerAd(this);


        AdmobAds.loadAdmobInterstitialAd(this);

        backIv = findViewById(R.id.backIv);
        amountEt = findViewById(R.id.amountEt);
        tenureEt = findViewById(R.id.tenureEt);
        tenureSp = findViewById(R.id.tenureSp);
        submitTv = findViewById(R.id.submitTv);

        seekBar = findViewById(R.id.seekBar);
        currentValue = seekBar.getProgress();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change overwrites whatever was typed in amountEt, whether or not
                // fromUser is set. Typing in the field does not move the bar.
                currentValue = progress;
                amountEt.setText(String.valueOf(currentValue));
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        backIv.setOnClickListener(view -> {
            // Returns to MainActivity as the root of a fresh task. NEW_TASK with CLEAR_TASK drops
            // every activity in the current task, this form included. The finish extra goes along
            // for MainActivity to read.
            Intent i = new Intent(LoanFormActivity.this, MainActivity.class);
            i.putExtra("finish", true);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);

        });

        submitTv.setOnClickListener(view -> {

            String amount = amountEt.getText().toString();
            // The tenure is sent as the selected item's display text.
            String tenure = tenureSp.getSelectedItem().toString();

            // The accepted range is 1000 to 500000 inclusive; both boundary values pass. The range
            // is checked on a double, which takes digits past an int's range too.
            if (amount.length() == 0) {
                Function.showToast(LoanFormActivity.this, "Enter loan amount you need");
            } else if (Double.parseDouble(amount) < 1000) {
                Function.showToast(LoanFormActivity.this, "Loan amount must be more than ₹1000");
            } else if (Double.parseDouble(amount) > 500000) {
                Function.showToast(LoanFormActivity.this, "Loan amount must be less than ₹500000");
            } else {

                // The approval is the amount minus 5 percent, with integer division rounding the
                // deduction down. Example: 1999 gives 9995 / 100 = 99, so 1900 is approved. The
                // product stays well inside int range because the amount is at most 500000 here.
                int diff = Integer.parseInt(amount) * 5 / 100;
                String approve = String.valueOf(Integer.parseInt(amount) - diff);

                submit(approve, tenure);
            }

        });

    }


    private void setTransparentStatusBarOnly(Activity activity) {

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }


    /**
     * Sends the amount and tenure as form parameters built by getParams, so the builder's URL
     * carries no query values of its own.
     */
    private void submit(final String amount, final String tenure) {
        progressBar.showProgressDialog();
        Uri.Builder builder = Uri.parse("https://admin.lending.example/app_v5/api/post_need/?").buildUpon();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, builder.toString(),
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Only the first object of the result array is read. Both success and msg
                        // must be present there, or a JSONException ends processing in the catch
                        // below.
                        JSONObject jsonObject1 = jsonObject.getJSONArray("result").getJSONObject(0);

                        String success = jsonObject1.getString("success");
                        String msg = jsonObject1.getString("msg");
                        // A "0" shows the server's message and saves nothing, so the user stays on
                        // the form and can submit again.
                        if (success.equals("0")) {
                            progressBar.hideProgressDialog();
                            Toast.makeText(LoanFormActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        } else if (success.equals("1")) {
                            progressBar.hideProgressDialog();
                            Function.showToast(LoanFormActivity.this, msg);

                            // KEY_NEED records that a request went through. KEY_LOAN_AMOUNT
                            // receives the reduced approval passed into submit, not the figure
                            // typed by the user.
                            Preferences.getInstance(this).setString("KEY_NEED", "1");

                            Preferences.getInstance(this).setString("LOAN_DATE", date);
                            Preferences.getInstance(this).setString("LOAN_TIME", time);

                            Preferences.getInstance(this).setString("KEY_LOAN_TENURE", tenure);
                            Preferences.getInstance(this).setString("KEY_LOAN_AMOUNT", amount);

                            AdmobAds.showAdmobInterstitialAd(this, "ProcessActivity");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.hideProgressDialog();
                    }

                }, error -> {
            error.printStackTrace();
            progressBar.hideProgressDialog();
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("access_key", "YOUR_ACCESS_KEY");
                params.put("id", Preferences.getInstance(LoanFormActivity.this).getString("KEY_ID"));
                params.put("amount", amount);
                params.put("tenure", tenure);
                return params;
            }
        };

        // Uses a 60-second timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        stringRequest.setShouldCache(false);
        MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
    }

}
