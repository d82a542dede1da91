/*
 * Shows a thank-you screen with two exits. The back icon goes back, while the text link stores
 * KEY_THANK as "1" in Preferences and restarts at MainActivity in a cleared task.
 */
package com.ixtero.creditme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.Preferences;

public class ThankYouActivity extends AppCompatActivity {

    ImageView backIv;
    TextView backTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thank_you);

        backIv = findViewById(R.id.backIv);
        backTxt = findViewById(R.id.backTxt);

        backIv.setOnClickListener(view -> {
            onBackPressed();
        });

        backTxt.setOnClickListener(view -> {

            // Set before MainActivity is started, while this screen still exists.
            Preferences.getInstance(this).setString("KEY_THANK", "1");

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("finish", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }
}
