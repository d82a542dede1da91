/*
 * Reads the saved country code and number once into fields. Depending on OTP_MODE, it then either
 * requests a code right away or hides the code field. Both requests build their form with
 * phoneParams, and login adds the typed code. Login's callback stores the returned id, which later
 * forms send as "id", and then resets the task to the basic information screen.
 */
package com.ixtero.creditme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.progress.ProgressBar;
import com.ixtero.creditme.utility.Function;
import com.ixtero.creditme.utility.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in the number saved by SignInActivity. With OTP_MODE 1 the server sends a code by SMS and
 * the user types it; otherwise no code is asked. The server's user id is stored as KEY_ID.
 */
public class OTPActivity extends AppCompatActivity {

    TextView phoneTv, verifyBt;
    EditText otpEt;
    /**
     * Set once in onCreate and read by phoneParams for both requests.
     */
    String codeSt, phoneSt;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        progressBar = new ProgressBar(this, false);

        phoneTv = findViewById(R.id.phoneTv);
        otpEt = findViewById(R.id.otpEt);
        verifyBt = findViewById(R.id.verifyBt);

        codeSt = Preferences.getInstance(this).getString("KEY_COUNTRY_CODE");
        phoneSt = Preferences.getInstance(this).getString("KEY_MOBILE");
        phoneTv.setText(codeSt + " " + phoneSt);

        // onCreate runs again whenever the activity is recreated, for example after a rotation, so
        // a new code is requested each time.
        if (AppConstant.OTP_MODE == 1) {
            sendOtp();
        } else {
            otpEt.setVisibility(View.GONE);
        }

        verifyBt.setOnClickListener(view -> {
            // In code mode an empty entry stops here. In the other mode the field is hidden and
            // login runs at once.
            if (AppConstant.OTP_MODE == 1 && otpEt.getText().toString().trim().length() == 0) {
                Function.showToast(this, "Please enter OTP");
            } else {
                login();
            }
        });
    }

    /**
     * Returns a new map on each call, so login can add "otp" without touching the form sendOtp
     * uses.
     */
    private Map<String, String> phoneParams() {
        Map<String, String> params = new HashMap<>();
        params.put("access_key", "YOUR_ACCESS_KEY");
        params.put("country_code", codeSt);
        params.put("mobile", phoneSt);
        return params;
    }

    private void sendOtp() {
        // The callback is empty, so the reply is never read; the user waits for the SMS instead.
        PostRequest.send(this, "https://backend.example/creditme_v5/api/send_otp/?", phoneParams(), progressBar, result -> {
        });
    }

    private void login() {
        Map<String, String> params = phoneParams();
        // Sent in both modes; when OTP_MODE is not 1 the value comes from the hidden field.
        params.put("otp", otpEt.getText().toString().trim());
        PostRequest.send(this, "https://backend.example/creditme_v5/api/post_login/?", params, progressBar, result -> {
            // This id becomes KEY_ID, which the Aadhaar, PAN, statement and selfie forms send as
            // "id".
            Preferences.getInstance(this).setString("KEY_ID", result.getString("id"));
            Preferences.getInstance(this).setString("KEY_IS_AUTO_LOGIN", "1");
            Intent intent = new Intent(this, BasicInformationActivity.class);
            intent.putExtra("finish", true);
            // Clearing the task means back from the basic information screen can't reach login
            // again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
