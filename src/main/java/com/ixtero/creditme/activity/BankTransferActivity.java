/*
 * Sets KEY_TRANS to "1" when the loan button is tapped, then opens BankInformationActivity as the
 * root of a fresh task.
 */
package com.ixtero.creditme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.Preferences;

public class BankTransferActivity extends AppCompatActivity {

    ImageView backIv;
    TextView loanTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);

        backIv = findViewById(R.id.backIv);
        loanTv = findViewById(R.id.loanTv);

        backIv.setOnClickListener(v -> onBackPressed());
        loanTv.setOnClickListener(v -> {
            Preferences.getInstance(BankTransferActivity.this).setString("KEY_TRANS", "1");
            Intent intent = new Intent(BankTransferActivity.this, BankInformationActivity.class);
            intent.putExtra("finish",true);
            // With NEW_TASK, CLEAR_TASK empties the existing task before BankInformationActivity
            // starts, so back cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
