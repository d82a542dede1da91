/*
 * Walks five document screens, each given an empty, short or cancelled entry, and checks the toast
 * each one shows. At the end it checks that no next screen was started and that none of the stored
 * progress keys was set.
 */
package com.ixtero.creditme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixtero.creditme.activity.AadharCardActivity;
import com.ixtero.creditme.activity.AccountStatementActivity;
import com.ixtero.creditme.activity.FaceVerificationActivity;
import com.ixtero.creditme.activity.OTPActivity;
import com.ixtero.creditme.activity.PanCardActivity;
import com.ixtero.creditme.helper.AppConstant;

import org.junit.Test;

/** Harmless mistakes on the screens that collect the user's documents: a message, nothing stored. */
public class DocumentScreensTest extends AppTest {

    @Test
    public void mistakesGiveTheirMessageAndStoreNothing() {
        // With OTP_MODE at 1 and a stored number, launching OTPActivity makes the server receive a
        // code request. The server files it under country code plus mobile: "+91" + "9876543210" =
        // "+919876543210".
        AppConstant.OTP_MODE = 1;
        setPref("KEY_COUNTRY_CODE", "+91");
        setPref("KEY_MOBILE", "9876543210");
        OTPActivity otp = launch(OTPActivity.class);
        waitUntil(() -> server.otps.containsKey("+919876543210"));
        // Verify is pressed with the code field left empty.
        click(otp, R.id.verifyBt);
        assertEquals("Please enter OTP", toast());

        PanCardActivity pan = launch(PanCardActivity.class);
        click(pan, R.id.submitTv);
        assertEquals("Enter PAN card number", toast());
        // Nine characters, one short of the ten required.
        type(pan, R.id.panEt, "ABCDE1234");
        click(pan, R.id.submitTv);
        assertEquals("PAN number should be of 10 characters", toast());

        AadharCardActivity aadhar = launch(AadharCardActivity.class);
        // Eleven digits, one short of twelve.
        type(aadhar, R.id.aadharEt, "12345678901");
        click(aadhar, R.id.submitTv);
        assertEquals("Aadhaar number should be of 12 digits", toast());

        FaceVerificationActivity face = launch(FaceVerificationActivity.class);
        click(face, R.id.captureBt);
        // The capture intent is answered as cancelled, with no data.
        shadowOf(face).receiveResult(waitForStart(), Activity.RESULT_CANCELED, null);
        assertEquals("Please take a selfie", toast());

        AccountStatementActivity statement = launch(AccountStatementActivity.class);
        click(statement, R.id.uploadBt);
        // A successful result but an empty intent, so no file was chosen.
        shadowOf(statement).receiveResult(waitForStart(), Activity.RESULT_OK, new Intent());
        assertEquals("Please choose your bank statement", toast());

        // The capture and picker intents were already taken by waitForStart, so any start left
        // here would be a next screen.
        assertNothingStarted();
        for (String key : new String[]{"KEY_ID", "KEY_PAN", "KEY_ADHAR", "KEY_FACE", "KEY_REVIEW"}) {
            assertEquals("", pref(key));
        }
    }
}
