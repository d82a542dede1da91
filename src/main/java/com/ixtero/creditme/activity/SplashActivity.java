/*
 * Initialises Firebase, subscribes to the "News" topic and fetches a remote configuration. The
 * first result of that configuration fills static AppConstant fields: tax pairs, feature switches,
 * and UPI and bank details. The button navigates only after a complete success response sets
 * isLoad. startMainActivity then picks one outcome: a maintenance toast, BlogActivity when IS_BLOG
 * is not 0, SignInActivity when no auto-login value is stored, or the first unfinished step of the
 * loan flow, judged by which Preferences keys are still empty. Every navigation clears the task,
 * so back never returns to the splash screen.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.MySingleton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity
{
    /**
     * Read by the click listener. It is set to true only at the end of a fully parsed success
     * response and is never reset.
     */
    public boolean isLoad;
    TextView goBt;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setTransparentStatusBarOnly(this);
        setContentView(R.layout.activity_splash);
        // Initialised before the messaging subscription at the end of onCreate, which needs a
        // ready default app.
        FirebaseApp.initializeApp(this);
        isLoad = false;
        goBt = findViewById(R.id.goBt);
        // The button starts disabled and only a full response with success "1" enables it. With
        // no network, a request error, a different success value or a field missing, it stays
        // on "Loading...".
        goBt.setEnabled(false);
        goBt.setText("Loading...");
        // The request is asynchronous, so onCreate carries on and attaches the listener before any
        // response arrives; the disabled button covers that gap.
        getAppConfiguration();
        goBt.setOnClickListener(view -> {
            if(isLoad)
            {
                startMainActivity();
            }
            else
            {
                Toast.makeText(this, "Please wait a seconds...", Toast.LENGTH_SHORT).show();
            }
        });

        FirebaseMessaging.getInstance().subscribeToTopic("News");
    }

    private void setTransparentStatusBarOnly( Activity activity )
    {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * The connection check runs once, and nothing is scheduled to try again later, so recovery
     * needs this screen to be created anew.
     */
    private void getAppConfiguration()
    {
        AppConstant appConstant = new AppConstant();
        if (appConstant.haveNetworkConnection(getApplicationContext()))
        {
            Uri.Builder builder = Uri.parse("https://config-server.example/creditme_v5/api/get_configurations/?").buildUpon();
            // The access key travels in the query string of a GET, and appendQueryParameter
            // encodes it.
            builder.appendQueryParameter("access_key", "YOUR_ACCESS_KEY");
            String url = builder.toString();

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response ->
            {
                try {
                    // Expects an object with a "result" array. A missing array, an empty one or a
                    // non-JSON body throws JSONException and lands in the catch.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    // getString also turns a numeric 1 into "1", so both forms pass. Any other
                    // value skips every assignment and shows no message.
                    if(jsonObject1.getString("success").equals("1"))
                    {
                        // Each value is written straight into a static field. If a later key is
                        // missing, the fields before it already hold new values while the later
                        // ones keep their old ones.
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

                        // IS_BLOG and MAINTENANCE_MODE are the switches that startMainActivity
                        // reads when the button is tapped.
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
                        // The response carries only the part after a fixed base address; for
                        // example, a value "a/b.png" is appended straight after the base's
                        // trailing slash.
                        AppConstant.BANK_QR = "https://qr-host-one.example/"+jsonObject1.getString("bank_qr");
                        AppConstant.GETWAY_SWITCH = jsonObject1.getInt("getway_switch");
                        // The button is enabled only once every field is parsed. If a getInt or
                        // getString throws, it stays disabled and the error is shown.
                        isLoad = true;
                        goBt.setEnabled(true);
                        goBt.setText("Let’s Go");
                    }
                }
                catch (JSONException e)
                {
                    // Shows the exception text, which for a missing key names that key.
                    Toast.makeText(this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }, Throwable::printStackTrace)
            {
                @Override
                protected Map<String, String> getParams()
                {
                    return new HashMap<>();
                }
            };
            // Each attempt may wait up to 60 seconds before timing out, and the retry count and
            // backoff come from Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Not cached, so every launch reads current values from the server.
            stringRequest.setShouldCache(false);
            // Volley delivers the response on the main thread, which lets the listener change goBt
            // directly.
            MySingleton.getInstance(getApplicationContext()).addToRequestque(stringRequest);
        }
    }

    private void startMainActivity()
    {
        // Maintenance is checked first, so it blocks both the blog and the loan flow. Both
        // switches come from the configuration response.
        if(AppConstant.MAINTENANCE_MODE==1) {
            Toast.makeText(this, "App is under maintenance. Try again later...", Toast.LENGTH_SHORT).show();
        }
        else if(AppConstant.IS_BLOG==0)
        {
            // Any non-empty value counts as signed in.
            if(!Preferences.getInstance(this).getString("KEY_IS_AUTO_LOGIN").equals(""))
            {
                // Resume the flow at the first step that has not been completed yet
                Intent intent;
                // Keys are tested in order and the first empty one decides. For example, with
                // KEY_BASIC and KEY_PAN set but KEY_NEED empty, LoanFormActivity opens, whatever
                // the later keys hold.
                if (Preferences.getInstance(this).getString("KEY_BASIC").equals("")) {
                    intent = new Intent(this, BasicInformationActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_PAN").equals("")) {
                    intent = new Intent(this, PanCardActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_NEED").equals("")) {
                    intent = new Intent(this, LoanFormActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_STATUS").equals("")) {
                    intent = new Intent(this, LoanApprovedActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_BANK").equals("") &&
                          Preferences.getInstance(this).getString("KEY_FACE").equals("")) {
                    // Needs both KEY_BANK and KEY_FACE to be empty. With KEY_BANK set and KEY_FACE
                    // empty, the next branch opens face verification instead.
                    intent = new Intent(this, BankInfoActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_FACE").equals("")) {
                    intent = new Intent(this, FaceVerificationActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_PAYMET").equals("")) {
                    intent = new Intent(this, LoanSummaryActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_BANK_AGAIN").equals("")) {
                    intent = new Intent(this, LoanRequestActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_ACCOUNT").equals("")) {
                    intent = new Intent(this, BankDetailsActivity.class);
                } else if (Preferences.getInstance(this).getString("KEY_REVIEW").equals("")) {
                    intent = new Intent(this, AccountStatementActivity.class);
                } else {
                    // Reached only when every key tested above is non-empty.
                    intent = new Intent(this, LoanUpdateActivity.class);
                }
                intent.putExtra("finish", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }else {
                // With no auto-login value, the user starts at sign-in.
                Intent intent = new Intent(this, SignInActivity.class);
                intent.putExtra("finish", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        else
        {
            // Any IS_BLOG other than 0 leads here, once maintenance is off.
            Intent intent = new Intent(this, BlogActivity.class);
            intent.putExtra("finish", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
