/*
 * Collects a country code and a phone number. It opens OTPActivity in a cleared task only when the
 * agreement button is checked and the number is exactly ten characters long. Valid input is first
 * stored in Preferences, and the terms link opens WebviewActivity with a page title.
 */
package com.ixtero.creditme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.Function;
import com.hbb20.CountryCodePicker;

public class SignInActivity extends AppCompatActivity {

    CountryCodePicker codeEt;
    EditText phoneEt;
    RadioButton checkBox;
    TextView termsTv, loginBt;

    String codeSt, phoneSt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        codeEt = findViewById(R.id.codeEt);
        phoneEt = findViewById(R.id.phoneEt);
        checkBox = findViewById(R.id.checkBox);
        termsTv = findViewById(R.id.termsTv);
        loginBt = findViewById(R.id.loginBt);

        termsTv.setOnClickListener(view -> {
            Intent i = new Intent(this, WebviewActivity.class);
            i.putExtra("PAGE_KEY", "Terms & Conditions");
            // Uses NEW_TASK only, so this screen stays beneath the terms page.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        });

        loginBt.setOnClickListener(view ->
        {
            // The picker's code gets a plus in front; for example, code 91 is stored as "+91".
            codeSt = "+"+codeEt.getSelectedCountryCode();
            // Only spaces are removed: "98765 43210" counts as 10 characters, while a dash or
            // bracket is kept and counted.
            phoneSt = phoneEt.getText().toString().trim().replace(" ","");
            // The agreement is checked first, so while it is unchecked the length message never
            // shows.
            if(!checkBox.isChecked())
            {
                Function.showToast(this, "Please agree terms & condition");
            }
            else if(phoneSt.length()!=10)
            {
                Function.showToast(this, "Please enter valid mobile no");
            }
            else
            {
                Preferences.getInstance(this).setString("KEY_COUNTRY_CODE", codeSt);
                Preferences.getInstance(this).setString("KEY_MOBILE", phoneSt);
                Intent intent = new Intent(this, OTPActivity.class);
                intent.putExtra("finish", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
