/*
 * Shows a three-step checklist (basic, identity, bank) driven by stored preference flags, and
 * routes the user to whichever step comes next. onCreate reads the flags once. A flag of "1" marks
 * a step done with a tick icon, and the identity step needs both KEY_PAN and KEY_ADHAR. Each
 * button handler re-reads the flags when tapped, so the order basic, then identity, then bank,
 * then the loan form is enforced at click time. The ticks and the selected next button are set
 * only in onCreate, so they show the flags as they were when the screen was created.
 */
package com.ixtero.creditme.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.Function;

public class FastAuthenticationActivity extends AppCompatActivity {

    ImageView backIv;
    LinearLayout nextBt;
    /**
     * Tick icons, one per step, swapped to ic_done when that step's flag reads "1".
     */
    ImageView basicAuthIv,identityAuthIv,bankAuthIv;
    LinearLayout basicBt,identityBt,bankBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_authentication);

        backIv = findViewById(R.id.backIv);
        nextBt = findViewById(R.id.nextBt);

        basicAuthIv = findViewById(R.id.basicAuthIv);
        identityAuthIv = findViewById(R.id.identityAuthIv);
        bankAuthIv = findViewById(R.id.bankAuthIv);

        basicBt = findViewById(R.id.basicBt);
        identityBt = findViewById(R.id.identityBt);
        bankBt = findViewById(R.id.bankBt);

        // A step counts as done only when its flag equals "1"; any other value leaves the default
        // icon in place.
        if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("1")){
            basicAuthIv.setImageResource(R.drawable.ic_done);
        }

        // Identity is one row in the UI but two flags. Both must be "1", so finishing only the PAN
        // step leaves the identity row unticked.
        if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("1")
                &&Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("1") ){
            identityAuthIv.setImageResource(R.drawable.ic_done);
        }

        if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BANK").equals("1")){
            bankAuthIv.setImageResource(R.drawable.ic_done);
        }

        // The selected state is only visual. The next button's click handler re-checks every flag
        // itself and does not read this state.
        if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("1")
                &&Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("1")
                &&Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("1")
                &&Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BANK").equals("1") ){
            nextBt.setSelected(true);
        }

        backIv.setOnClickListener(view -> onBackPressed());

        basicBt.setOnClickListener(view -> {

            // The basic form opens only while KEY_BASIC is empty. Once it holds any value, tapping
            // the row does nothing.
            if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("")){
                Function.fireIntent(FastAuthenticationActivity.this,BasicInformationActivity.class);
            }
        });

        identityBt.setOnClickListener(view -> {

            if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("")){
                Function.showToast(this,"Please submit Basic Authentication form");
            }else {

                // PAN is asked for before Aadhar. With KEY_PAN empty the PAN screen opens. Only
                // once PAN is set does an empty KEY_ADHAR open AadharCardActivity. With both set,
                // the tap does nothing.
                if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("")) {
                    Function.fireIntent(FastAuthenticationActivity.this, PanCardActivity.class);

                }else if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("")){
                    Function.fireIntent(FastAuthenticationActivity.this, AadharCardActivity.class);
                }

            }

        });
        bankBt.setOnClickListener(view -> {
            if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("")){
                Function.showToast(this,"Please submit Basic Authentication form");
            }else {

                // Bank details need both identity flags; if either is empty, the identity toast is
                // shown instead.
                if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("")
                        ||Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("")){
                    Function.showToast(this,"Please submit Identity authentication form");

                }else {

                    if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BANK").equals("")){
                        Function.fireIntent(FastAuthenticationActivity.this, BankDetailsActivity.class);
                    }

                }
            }

        });

        nextBt.setOnClickListener(view -> {

            // Runs the same chain as the row handlers, but each incomplete step shows a toast, and
            // only a full set of non-empty flags opens LoanFormActivity. Example: with basic and
            // PAN set and KEY_ADHAR empty, the identity toast is shown.
            if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BASIC").equals("")){
                Function.showToast(this,"Please submit Basic Authentication form");
            }else {

                if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_PAN").equals("")
                        ||Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_ADHAR").equals("")){
                    Function.showToast(this,"Please submit Identity authentication form");
                }else {

                    if (Preferences.getInstance(FastAuthenticationActivity.this).getString("KEY_BANK").equals("")){
                        Function.showToast(this,"Please submit Bank authentication form");

                    }else {
                        Function.fireIntent(FastAuthenticationActivity.this,LoanFormActivity.class);

                    }
                }
            }

        });
    }
}
