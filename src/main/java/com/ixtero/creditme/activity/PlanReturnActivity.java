/*
 * Shows the plan-return layout. Its one listener makes the back icon do the same back navigation
 * as the system back button.
 */
package com.ixtero.creditme.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;

public class PlanReturnActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_return);

        ImageView backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(view ->{
            onBackPressed();
        });
    }
}
