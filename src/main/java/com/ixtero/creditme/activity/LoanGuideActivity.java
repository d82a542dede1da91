/*
 * Counts cash. The user types how many of each of ten denominations, from 2000 down to 1, and the
 * screen shows each line's value, the total number of notes and the total amount. The activity
 * registers itself as the TextWatcher on all ten fields, so an edit in any field makes
 * onTextChanged recompute every line from scratch. Each denomination keeps a count field and a
 * value field, and the two totals are plain sums of those.
 */
package com.ixtero.creditme.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtero.creditme.R;
import com.ixtero.creditme.ads.AdmobAds;

public class LoanGuideActivity extends AppCompatActivity implements TextWatcher {

    ImageView backIv;
    EditText twoThousandEt,fiveHundredEt,twoHundredEt, oneHundredEt,fiftyEt,twentyEt,tenEt,fiveEt,twoEt,oneEt;
    TextView twoThousandTv, fiveHundredTv,twoHundredTv,oneHundredTv,fiftyTv,twentyTv,tenTv,fiveTv,twoTv,oneTv;

    /**
     * Per-denomination counts as last parsed. A count is reset to 0 whenever its field cannot be
     * parsed.
     */
    int twoThousand = 0, fiveHundred =0,twoHundred =0,oneHundred=0,fifty=0,twenty=0,ten=0,five=0,two=0,one=0;
    TextView notesTv,totalTv,wordsTv;
    int notes, words;

    /**
     * Per-denomination values, each the count times its face value; total is their sum.
     */
    int total, twoThousands=0,fiveHundreds=0,twoHundreds=0,oneHundreds=0,fiftys= 0,twentys= 0,tens= 0,fives= 0,twos= 0,ones= 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_guide);
        backIv = findViewById(R.id.backIv);
        backIv.setOnClickListener(view -> onBackPressed());

        twoThousandEt = findViewById(R.id.twoThousandEt);
        fiveHundredEt = findViewById(R.id.fiveHundredEt);
        twoHundredEt = findViewById(R.id.twoHundredEt);
        oneHundredEt = findViewById(R.id.oneHundredEt);
        fiftyEt = findViewById(R.id.fiftyEt);
        twentyEt = findViewById(R.id.twentyEt);
        tenEt = findViewById(R.id.tenEt);
        fiveEt = findViewById(R.id.fiveEt);
        twoEt = findViewById(R.id.twoEt);
        oneEt = findViewById(R.id.oneEt);

        twoThousandTv =findViewById(R.id.twoThousandTv);
        fiveHundredTv =findViewById(R.id.fiveHundredTv);
        twoHundredTv =findViewById(R.id.twoHundredTv);
        oneHundredTv =findViewById(R.id.oneHundredTv);
        fiftyTv =findViewById(R.id.fiftyTv);
        twentyTv =findViewById(R.id.twentyTv);
        tenTv =findViewById(R.id.tenTv);
        fiveTv =findViewById(R.id.fiveTv);
        twoTv =findViewById(R.id.twoTv);
        oneTv =findViewById(R.id.oneTv);

        notesTv = findViewById(R.id.notesTv);
        totalTv = findViewById(R.id.totalTv);
        wordsTv = findViewById(R.id.wordsTv);

        // All ten fields share this one watcher, so the callback does not know which field changed
        // and re-reads every field each time.
        twoThousandEt.addTextChangedListener(this);
        fiveHundredEt.addTextChangedListener(this);
        twoHundredEt.addTextChangedListener(this);
        oneHundredEt.addTextChangedListener(this);
        fiftyEt.addTextChangedListener(this);
        twentyEt.addTextChangedListener(this);
        tenEt.addTextChangedListener(this);
        fiveEt.addTextChangedListener(this);
        twoEt.addTextChangedListener(this);
        oneEt.addTextChangedListener(this);



        AdmobAds.loadAdmobBannerAd(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // An empty, non-numeric or out-of-int-range entry throws NumberFormatException and counts
        // as 0. A cleared field therefore drops out of the totals instead of keeping its last
        // value. Example: typing 3 shows 6000, and deleting it shows 0.
        try {
            twoThousand = Integer.parseInt(twoThousandEt.getText().toString().trim());
            twoThousands = twoThousand * 2000;
            twoThousandTv.setText(String.valueOf(twoThousands));

        } catch (NumberFormatException | NullPointerException e) {
            twoThousand = 0; twoThousands= 0;
            twoThousandTv.setText("0");

        }

        try {
            fiveHundred = Integer.parseInt(fiveHundredEt.getText().toString().trim());
            fiveHundreds = fiveHundred * 500;
            fiveHundredTv.setText(String.valueOf(fiveHundreds));

        } catch (NumberFormatException | NullPointerException e) {
            fiveHundred = 0; fiveHundreds=0;
            fiveHundredTv.setText("0");

        }
        try {
            twoHundred = Integer.parseInt(twoHundredEt.getText().toString().trim());
            twoHundreds = twoHundred * 200;
            twoHundredTv.setText(String.valueOf(twoHundreds));

        } catch (NumberFormatException | NullPointerException e) {
            twoHundred = 0;  twoHundreds=0;
            twoHundredTv.setText("0");

        }
        try {
            oneHundred = Integer.parseInt(oneHundredEt.getText().toString().trim());
            oneHundreds = oneHundred * 100;
            // The value shown is computed again from the count here but equals oneHundreds just
            // set. The fields from fifty down to two follow the same pattern.
            oneHundredTv.setText(String.valueOf(oneHundred * 100));

        } catch (NumberFormatException | NullPointerException e) {
            oneHundred = 0; oneHundreds = 0;
            oneHundredTv.setText("0");

        }
        try {
            fifty = Integer.parseInt(fiftyEt.getText().toString().trim());
            fiftys = fifty * 50;
            fiftyTv.setText(String.valueOf(fifty * 50));

        } catch (NumberFormatException | NullPointerException e) {
            fifty = 0;fiftys= 0;
            fiftyTv.setText("0");

        }
        try {
            twenty = Integer.parseInt(twentyEt.getText().toString().trim());
            twentys = twenty * 20;
            twentyTv.setText(String.valueOf(twenty * 20));

        } catch (NumberFormatException | NullPointerException e) {
            twenty = 0; twentys=0;
            twentyTv.setText("0");

        }
        try {
            ten = Integer.parseInt(tenEt.getText().toString().trim());
            tens = ten * 10;
            tenTv.setText(String.valueOf(ten * 10));

        } catch (NumberFormatException | NullPointerException e) {
            ten = 0; tens= 0;
            tenTv.setText("0");

        }
        try {
            five = Integer.parseInt(fiveEt.getText().toString().trim());
            fives = five * 5;
            fiveTv.setText(String.valueOf(five * 5));

        } catch (NumberFormatException | NullPointerException e) {
            five = 0; fives = 0;
            fiveTv.setText("0");

        }
        try {
            two = Integer.parseInt(twoEt.getText().toString().trim());
            twos = two * 2;
            twoTv.setText(String.valueOf(two * 2));

        } catch (NumberFormatException | NullPointerException e) {
            two = 0;  twos = 0;
            twoTv.setText("0");

        }

        try {
            one = Integer.parseInt(oneEt.getText().toString().trim());
            // Face value 1, so the line value equals the count.
            ones = one;
            oneTv.setText(String.valueOf(one));

        } catch (NumberFormatException | NullPointerException e) {
            one = 0; ones = 0;
            oneTv.setText("0");

        }

        // Example: 2 notes of 500 and 3 of 10 give notes 5 and total 1030.
        notes = twoThousand + fiveHundred + twoHundred + oneHundred + fifty + twenty + ten + five + two + one;
        notesTv.setText(String.valueOf(notes));

        total = twoThousands + fiveHundreds + twoHundreds + oneHundreds + fiftys + twentys + tens + fives + twos + ones;
        totalTv.setText(String.valueOf(total));




    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
