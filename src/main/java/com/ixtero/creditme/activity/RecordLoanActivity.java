/*
 * Shows the record-loan layout. The back icon is its only handler and behaves like the system back
 * button.
 */
package com.ixtero.creditme.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;

public class RecordLoanActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_loan);

        ImageView backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(view ->{
            onBackPressed();
        });
    }
}
