/*
 * Shows a waiting screen under a transparent status bar for five seconds, then opens
 * LoanApprovedActivity in a cleared task. Nothing is checked during the wait: the timer alone
 * triggers the next screen, and onDestroy cancels it.
 */
package com.ixtero.creditme.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;

public class ProcessActivity extends AppCompatActivity {

    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTransparentStatusBarOnly(this);
        setContentView(R.layout.activity_process);

        // Runs 5000 ms in all, ticking every 1000 ms. onTick is empty, so only onFinish has an
        // effect.
        countDownTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                        Intent intent = new Intent(ProcessActivity.this, LoanApprovedActivity.class);
                        intent.putExtra("finish", true);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so back from the
                        // approval screen does not reopen this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
            }
        };
        countDownTimer.start();
    }
    /**
     * Lets the content draw under a transparent status bar. LAYOUT_STABLE keeps the insets fixed
     * as the system bars show or hide.
     */
    private void setTransparentStatusBarOnly(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Leaving the screen stops the countdown, so the approval screen does not open after it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
