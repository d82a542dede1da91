/*
 * Only inflates the payment-option layout. No listeners, state or navigation are set up here, so
 * all behaviour comes from the layout.
 */
package com.ixtero.creditme.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;

public class PaymentOptioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_optio);

    }
}
