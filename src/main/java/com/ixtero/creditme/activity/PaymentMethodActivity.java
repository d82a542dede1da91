package com.ixtero.creditme.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.helper.Preferences;
import com.ixtero.creditme.utility.Function;

/**
 * Shows the processing fee handed on by LoanSummaryActivity and collects it through a UPI app.
 * Only a UPI answer with Status=SUCCESS marks the fee paid (KEY_PAYMET).
 */
public class PaymentMethodActivity extends AppCompatActivity {

    /**
     * Ties the UPI app's answer to this screen in onActivityResult.
     */
    static final int UPI_PAYMENT = 102;

    ImageView backIv;
    TextView amountTv, monthTv, gstTv, taxTv, totalTv, payBt;
    /**
     * Kept in a field because both the total label and the "am" parameter use it.
     */
    String total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);

        backIv = findViewById(R.id.backIv);
        amountTv = findViewById(R.id.amountTv);
        monthTv = findViewById(R.id.monthTv);
        gstTv = findViewById(R.id.gstTv);
        taxTv = findViewById(R.id.taxTv);
        totalTv = findViewById(R.id.totalTv);
        payBt = findViewById(R.id.payBt);

        // Each key must match what the launching screen puts, including "laonAmount" as spelled. A
        // missing extra is concatenated as the text null.
        total = getIntent().getStringExtra("total");
        amountTv.setText(AppConstant.CURRENCY_TAG + getIntent().getStringExtra("laonAmount"));
        monthTv.setText(getIntent().getStringExtra("month"));
        gstTv.setText(AppConstant.CURRENCY_TAG + getIntent().getStringExtra("gst"));
        taxTv.setText(AppConstant.CURRENCY_TAG + getIntent().getStringExtra("serviceTax"));
        totalTv.setText(AppConstant.CURRENCY_TAG + total);

        backIv.setOnClickListener(v -> onBackPressed());
        payBt.setOnClickListener(v -> {
            // appendQueryParameter encodes each value, so spaces in the name or note are escaped.
            // "cu" is fixed to INR, and "am" is the total string exactly as received, for example
            // "118.00".
            Uri uri = Uri.parse("upi://pay").buildUpon()
                    .appendQueryParameter("pa", AppConstant.UPI_PA)
                    .appendQueryParameter("pn", AppConstant.UPI_PN)
                    .appendQueryParameter("tr", AppConstant.UPI_TR)
                    .appendQueryParameter("mc", AppConstant.UPI_MC)
                    .appendQueryParameter("tn", AppConstant.UPI_TN)
                    .appendQueryParameter("am", total)
                    .appendQueryParameter("cu", "INR")
                    .appendQueryParameter("mode", AppConstant.UPI_MODE)
                    .appendQueryParameter("ver", AppConstant.UPI_VER)
                    .appendQueryParameter("qrMedium", AppConstant.UPI_QR_MEDIUM)
                    .build();
            try {
                startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), UPI_PAYMENT);
            } catch (ActivityNotFoundException e) {
                Function.showToast(this, "No UPI app found, please install one to continue");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UPI_PAYMENT) return;
        // resultCode is not read; the "response" extra alone decides. A null intent or a missing
        // extra both count as cancelled.
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null) {
            Function.showToast(this, "Payment cancelled");
        } else if (!isSuccess(response)) {
            Function.showToast(this, "Payment failed, please try again");
        } else {
            // KEY_PAYMET is written only on this branch.
            Preferences.getInstance(this).setString("KEY_PAYMET", "1");
            Function.showToast(this, "Payment successful");
            Intent intent = new Intent(this, LoanRequestActivity.class);
            intent.putExtra("finish", true);
            // Clearing the task removes this screen and the payment flow from the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /** A UPI app answers "txnId=…&responseCode=…&Status=SUCCESS&txnRef=…". */
    static boolean isSuccess(String response) {
        // Splits the response into pairs and returns on the first key named Status, ignoring case.
        // "txnId=1&Status=SUCCESS" gives true and "Status=FAILURE&Status=SUCCESS" gives false. A
        // response with no Status pair, "" included, gives false.
        for (String pair : response.split("&")) {
            // The limit of 2 keeps any "=" inside the value. A pair without "=" has length 1 and
            // is skipped.
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equalsIgnoreCase("Status")) {
                return keyValue[1].equalsIgnoreCase("SUCCESS");
            }
        }
        return false;
    }
}
