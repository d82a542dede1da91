/*
 * Displays the activity_loan_update layout and nothing more; it sets no listeners, reads no data
 * and sends no requests.
 */
package com.ixtero.creditme.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;

public class LoanUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_update);

    }
}
