/*
 * Shows the total loan amount from AppConstant.TOTAL_LOAN after a rupee sign and offers a button
 * onward to the bank transfer screen. Both the back icon and the system back action restart
 * MainActivity with a "finish" extra instead of returning to the previous screen.
 */
package com.ixtero.creditme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.helper.AppConstant;
import com.ixtero.creditme.utility.Function;

public class CreditLimitActivity extends AppCompatActivity {
    ImageView backIv;
    TextView loanTv;
    TextView amountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_limit);
        backIv=findViewById(R.id.backIv);
        amountTv=findViewById(R.id.amountTv);
        loanTv=findViewById(R.id.loanTv);
        amountTv.setText("\u20b9 "+AppConstant.TOTAL_LOAN);

        backIv.setOnClickListener(v -> {
            Intent intent=new Intent(CreditLimitActivity.this,MainActivity.class);
            intent.putExtra("finish", true);
            // CLEAR_TASK with NEW_TASK finishes every activity in the task, this one included, so
            // MainActivity starts alone and back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });

        loanTv.setOnClickListener(v -> {
            Function.fireIntent(CreditLimitActivity.this,BankTransferActivity.class);
        });
    }

    /**
     * super is not called, so back never just finishes this screen; it does the same restart as
     * the back icon.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(CreditLimitActivity.this,MainActivity.class);
        intent.putExtra("finish", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
