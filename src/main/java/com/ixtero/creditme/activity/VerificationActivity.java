/*
 * Shows a five-second countdown while fetching the same remote configuration as the splash screen,
 * then stores KEY_VERIFY as "1" and opens LoanFormActivity in a cleared task. The timer and the
 * request run independently: the form opens when the timer ends, whether the response has arrived,
 * failed or was never sent. Parsing writes the same static AppConstant fields as the splash
 * screen, except that the QR base address differs and GETWAY_SWITCH is not read. onDestroy cancels
 * the timer, and that is the only way to stop the navigation.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.MySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends AppCompatActivity {

    int hoursToGo = 0;
    int minutesToGo = 0;
    int secondsToGo = 3600;
    TextView timerTv;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBarOnly(this);
        setContentView(R.layout.activity_verification);

        // Looked up before the timer starts, since onTick writes to it.
        timerTv = findViewById(R.id.timerTv);
        getAppConfiguration();

        // Runs 5000 ms in all with a tick about every 1000 ms, so the label counts down a few
        // seconds and its minutes part stays at 00.
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down. For example, 4980 ms left gives 4980/1000 = 4, so
                // 4 sec, and 4980/60000 = 0, so 00 min, shown as "00 min 04 sec".
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                String diff = String.format("%02d min %02d sec", minutes, seconds);
                timerTv.setText(diff);
            }

            public void onFinish() {

                // Written only when the timer completes, never by the network response, and before
                // the next screen opens.
                Preferences.getInstance(VerificationActivity.this).setString("KEY_VERIFY", "1");

                Intent intent = new Intent(VerificationActivity.this, LoanFormActivity.class);
                intent.putExtra("finish", true);
                // Clears the task, so back from the form does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        };
        countDownTimer.start();
    }

    private void setTransparentStatusBarOnly(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Same request and parsing as the splash screen, but no UI waits on it and no error reaches
     * the user.
     */
    private void getAppConfiguration() {
        AppConstant appConstant = new AppConstant();
        // Without a connection nothing is sent, and the AppConstant fields keep whatever values
        // they already had.
        if (appConstant.haveNetworkConnection(getApplicationContext())) {
            Uri.Builder builder = Uri.parse("https://config-server.example/creditme_v5/api/get_configurations/?").buildUpon();
            builder.appendQueryParameter("access_key", "YOUR_ACCESS_KEY");
            String url = builder.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response ->
            {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    // Only the first element of the result array is used; an empty array throws
                    // into the catch.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    // Any success value other than "1" leaves every field unchanged.
                    if(jsonObject1.getString("success").equals("1"))
                    {
                        // Fields are assigned one by one, so a missing key partway through leaves
                        // earlier fields updated and later ones as before.
                        AppConstant.GST_0 = jsonObject1.getInt("gst_0");
                        AppConstant.TAX_0 = jsonObject1.getInt("tax_0");
                        AppConstant.GST_1 = jsonObject1.getInt("gst_1");
                        AppConstant.TAX_1 = jsonObject1.getInt("tax_1");
                        AppConstant.GST_2 = jsonObject1.getInt("gst_2");
                        AppConstant.TAX_2 = jsonObject1.getInt("tax_2");

                        AppConstant.GST_3 = jsonObject1.getInt("gst_3");
                        AppConstant.TAX_3 = jsonObject1.getInt("tax_3");
                        AppConstant.GST_4 = jsonObject1.getInt("gst_4");
                        AppConstant.TAX_4 = jsonObject1.getInt("tax_4");
                        AppConstant.GST_5 = jsonObject1.getInt("gst_5");
                        AppConstant.TAX_5 = jsonObject1.getInt("tax_5");

                        AppConstant.GST_6 = jsonObject1.getInt("gst_6");
                        AppConstant.TAX_6 = jsonObject1.getInt("tax_6");
                        AppConstant.GST_7 = jsonObject1.getInt("gst_7");
                        AppConstant.TAX_7 = jsonObject1.getInt("tax_7");
                        AppConstant.GST_8 = jsonObject1.getInt("gst_8");
                        AppConstant.TAX_8 = jsonObject1.getInt("tax_8");

                        AppConstant.GST_9 = jsonObject1.getInt("gst_9");
                        AppConstant.TAX_9 = jsonObject1.getInt("tax_9");
                        AppConstant.GST_10 = jsonObject1.getInt("gst_10");
                        AppConstant.TAX_10 = jsonObject1.getInt("tax_10");
                        AppConstant.GST_11 = jsonObject1.getInt("gst_11");
                        AppConstant.TAX_11 = jsonObject1.getInt("tax_11");

                        AppConstant.IS_BLOG = jsonObject1.getInt("is_blog");
                        AppConstant.MAINTENANCE_MODE = jsonObject1.getInt("maintenance_mode");
                        AppConstant.OTP_MODE = jsonObject1.getInt("is_otp");
                        AppConstant.UPI_VER = jsonObject1.getString("upi_ver");
                        AppConstant.UPI_MODE = jsonObject1.getString("upi_mode");
                        AppConstant.UPI_PA = jsonObject1.getString("upi_id");
                        AppConstant.UPI_PN = jsonObject1.getString("upi_pn");
                        AppConstant.UPI_TR = jsonObject1.getString("upi_tr");
                        AppConstant.UPI_MC = jsonObject1.getString("upi_mc");
                        AppConstant.UPI_QR_MEDIUM = jsonObject1.getString("qrMedium");
                        AppConstant.UPI_TN = jsonObject1.getString("upi_tn");

                        AppConstant.BANK_NAME = jsonObject1.getString("bank_name");
                        AppConstant.BANK_ID = jsonObject1.getString("bank_id");
                        AppConstant.BANK_CODE = jsonObject1.getString("bank_code");
                        // Appends the path the same way as the splash screen, but onto a different
                        // base address, so which one BANK_QR holds depends on which screen parsed
                        // last.
                        AppConstant.BANK_QR = "https://qr-host-two.example/"+jsonObject1.getString("bank_qr");
                    }

                } catch (JSONException e) {
                    // The error is only printed; the countdown goes on and the form opens
                    // regardless.
                    e.printStackTrace();
                }
            }, Throwable::printStackTrace) {
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }
            };
            // Allows up to 60 seconds per attempt, far longer than the five-second timer, so a
            // slow response may arrive after this screen has gone, and nothing here cancels the
            // request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Not cached, so each visit fetches fresh values.
            stringRequest.setShouldCache(false);
            MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
        }
    }

    /** Leaving the screen stops the countdown, so it neither sets KEY_VERIFY nor opens the form. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
