/*
 * Fills three text fields from static values at creation, then queues an image request on the
 * app-wide Volley queue. The bitmap callback sets the QR view whenever the download finishes.
 */
package com.ixtero.creditme.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageRequest;
import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.utility.Function;
import com.ixtero.creditme.utility.MySingleton;

/**
 * Shows the bank details from AppConstant and the QR image fetched from AppConstant.BANK_QR. The
 * button moves on to ThankYouActivity.
 */
public class BankInformationActivity extends AppCompatActivity {

    ImageView backIv, qrIv;
    TextView bankNameTv, bankIdTv, bankCodeTv, nextBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_information);

        backIv = findViewById(R.id.backIv);
        qrIv = findViewById(R.id.qrIv);
        bankNameTv = findViewById(R.id.bankNameTv);
        bankIdTv = findViewById(R.id.bankIdTv);
        bankCodeTv = findViewById(R.id.bankCodeTv);
        nextBt = findViewById(R.id.nextBt);

        bankNameTv.setText(AppConstant.BANK_NAME);
        bankIdTv.setText(AppConstant.BANK_ID);
        bankCodeTv.setText(AppConstant.BANK_CODE);

        // A max width and height of 0 keep the image at full size. RGB_565 uses 2 bytes per pixel
        // instead of 4. A failure is only printed, and the view stays as the layout left it.
        ImageRequest imageRequest = new ImageRequest(AppConstant.BANK_QR,
                bitmap -> qrIv.setImageBitmap(bitmap),
                0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
                error -> error.printStackTrace());
        // The application context is passed so the shared queue doesn't hold on to this activity.
        MySingleton.getInstance(getApplicationContext()).addToRequestque(imageRequest);

        backIv.setOnClickListener(v -> onBackPressed());
        // Plain forward start; this screen stays on the back stack under ThankYouActivity.
        nextBt.setOnClickListener(v -> Function.fireIntent(this, ThankYouActivity.class));
    }
}
