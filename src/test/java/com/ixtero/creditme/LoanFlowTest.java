/*
 * Drives a new user's loan application through the app's screens under Robolectric, with each test
 * checking what reached the back end by reading its users, otps and config maps directly. Most
 * tests seed the saved progress flags with setPref, then resume() signs in as user 1 and taps the
 * splash button, so the app itself chooses which screen to open, as it does at launch. From there
 * the flow moves on by typing and clicking, and by feeding activity results back for the camera,
 * the UPI app and the file picker. Screens that wait on a timer or an ad are moved on by advancing
 * the main looper's clock. The pick helper checks each bottom-sheet picker against the string
 * array it should list.
 */
package com.ixtero.creditme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixtero.creditme.activity.AccountStatementActivity;
import com.ixtero.creditme.activity.BankDetailsActivity;
import com.ixtero.creditme.activity.BankInfoActivity;
import com.ixtero.creditme.activity.BasicInformationActivity;
import com.ixtero.creditme.activity.FaceVerificationActivity;
import com.ixtero.creditme.activity.LoanApprovedActivity;
import com.ixtero.creditme.activity.LoanFormActivity;
import com.ixtero.creditme.activity.LoanRequestActivity;
import com.ixtero.creditme.activity.LoanSummaryActivity;
import com.ixtero.creditme.activity.LoanUpdateActivity;
import com.ixtero.creditme.activity.OTPActivity;
import com.ixtero.creditme.activity.PanCardActivity;
import com.ixtero.creditme.activity.PaymentMethodActivity;
import com.ixtero.creditme.activity.ProcessActivity;
import com.ixtero.creditme.activity.SignInActivity;
import com.ixtero.creditme.activity.SplashActivity;
import com.ixtero.creditme.activity.VerificationActivity;
import com.ixtero.creditme.helper.AppConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The loan flow of a new user, one step a test, each step started as the app starts it. */
public class LoanFlowTest extends AppTest {

    @Test
    public void signInStoresTheNumberAndOpensOtp() {
        SignInActivity signIn = signInScreen();
        // The number is typed with a space and the terms box is still unticked, so the agreement
        // check must fire before any check on the number.
        type(signIn, R.id.phoneEt, "98765 43210");
        click(signIn, R.id.loginBt);
        assertEquals("Please agree terms & condition", toast());
        assertNothingStarted();

        click(signIn, R.id.checkBox);
        // Nine digits (98765 4321 with the space dropped) must be refused even once the terms are
        // ticked.
        type(signIn, R.id.phoneEt, "98765 4321");
        click(signIn, R.id.loginBt);
        assertEquals("Please enter valid mobile no", toast());
        assertNothingStarted();

        type(signIn, R.id.phoneEt, "98765 43210");
        click(signIn, R.id.loginBt);
        // Country code and number are saved separately, and the stored number is the ten digits
        // without the space; the back end joins them as "+91" + "9876543210" to key the OTP.
        assertEquals("+91", pref("KEY_COUNTRY_CODE"));
        assertEquals("9876543210", pref("KEY_MOBILE"));
        next(OTPActivity.class);
    }

    @Test
    public void otpLogsInWithTheSentCodeOnly() {
        SignInActivity signIn = signInScreen();
        click(signIn, R.id.checkBox);
        type(signIn, R.id.phoneEt, "98765 43210");
        click(signIn, R.id.loginBt);
        OTPActivity otp = next(OTPActivity.class);
        // The back end answers on its own threads, so the test polls until send_otp has stored the
        // code under the joined phone key before reading it.
        waitUntil(() -> server.otps.containsKey("+919876543210"));
        String sent = server.otps.get("+919876543210");

        // Picks whichever of two fixed codes differs from the sent one, so this first try is
        // always wrong.
        type(otp, R.id.otpEt, sent.equals("123456") ? "654321" : "123456");
        click(otp, R.id.verifyBt);
        waitForToast("Invalid OTP");
        // A wrong code leaves the login state empty. post_login removes an OTP only when it
        // matches, so the sent code stays valid for the retry below. This relies on is_otp being
        // "1" in the server configuration, because otherwise the code is not checked at all.
        assertEquals("", pref("KEY_ID"));
        assertEquals("", pref("KEY_IS_AUTO_LOGIN"));
        assertNothingStarted();

        type(otp, R.id.otpEt, sent);
        click(otp, R.id.verifyBt);
        next(BasicInformationActivity.class);
        // post_login gives an unknown phone the next free numeric id, so on an empty user map this
        // id is "1".
        String id = pref("KEY_ID");
        assertEquals("9876543210", server.users.get(id).get("mobile"));
        assertEquals("1", pref("KEY_IS_AUTO_LOGIN"));
    }

    @Test
    public void basicInformationIsPickedPostedAndCached() {
        BasicInformationActivity basic = resume(BasicInformationActivity.class);
        // Rows index the string arrays: row 4 of education should read Graduate and row 0 of
        // employment_type Salaried, as the server checks below confirm.
        pick(basic, R.id.educationEt, R.array.education, 4);
        pick(basic, R.id.employmentEt, R.array.employment_type, 0);
        pick(basic, R.id.incomeEt, R.array.monthly_income, 2);
        pick(basic, R.id.annualIncomeEt, R.array.annually_income, 3);
        type(basic, R.id.nameEt, "Asha Rao");
        // An address with no dot after the @ must be refused with the toast below, and no screen
        // may open.
        type(basic, R.id.emailEt, "asha@example");
        click(basic, R.id.checkBox);
        click(basic, R.id.submitTv);
        assertEquals("Please enter valid Email", toast());
        assertNothingStarted();

        type(basic, R.id.emailEt, "asha@example.com");
        click(basic, R.id.submitTv);
        next(PanCardActivity.class);
        // resume() created user 1 with only a country code and a mobile number; post_basic copies
        // every posted field except access_key onto that user, and these checks read them back.
        Map<String, String> user = server.users.get("1");
        assertEquals("Asha Rao", user.get("name"));
        assertEquals("asha@example.com", user.get("email"));
        assertEquals("Graduate", user.get("education"));
        assertEquals("Salaried", user.get("employment"));
        assertEquals("₹25,000 - ₹50,000", user.get("income"));
        assertEquals("₹6,00,000 - ₹12,00,000", user.get("annual_income"));
        assertEquals("1", pref("KEY_BASIC"));

        // A new instance, opened directly, must show the saved values again.
        BasicInformationActivity again = launch(BasicInformationActivity.class);
        assertEquals("Asha Rao", text(again, R.id.nameEt));
        assertEquals("asha@example.com", text(again, R.id.emailEt));
        assertEquals("Graduate", text(again, R.id.educationEt));
        assertEquals("₹6,00,000 - ₹12,00,000", text(again, R.id.annualIncomeEt));
    }

    @Test
    public void panCardIsPostedAndVerificationOpensTheLoanForm() {
        AppConstant.INTERSTITIAL_ADS = 1;   // the interstitial's close opens the next screen
        setPref("KEY_BASIC", "1");
        PanCardActivity pan = resume(PanCardActivity.class);
        type(pan, R.id.panEt, "ABCDE1234F");
        click(pan, R.id.submitTv);
        next(VerificationActivity.class);
        assertEquals("ABCDE1234F", server.users.get("1").get("pan_number"));
        assertEquals("1", pref("KEY_PAN"));

        // VerificationActivity does not move on at once. idleFor advances the main looper's clock
        // by five seconds, which runs its delayed step and also the interstitial's load and close
        // events, since the ad classes post those to the main looper.
        assertNothingStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(LoanFormActivity.class);
        assertEquals("1", pref("KEY_VERIFY"));
    }

    @Test
    public void loanFormPostsTheApprovedAmountAndLeadsToBankInfo() {
        setPref("KEY_BASIC", "1");
        setPref("KEY_PAN", "1");
        LoanFormActivity form = resume(LoanFormActivity.class);
        // 999 is below the lower bound, and 500001 is one over the upper bound. 12345678901 is
        // beyond the int range (2,147,483,647), so that case checks that an overflowing entry
        // still gets the range message.
        type(form, R.id.amountEt, "999");
        click(form, R.id.submitTv);
        assertEquals("Loan amount must be more than ₹1000", toast());
        type(form, R.id.amountEt, "12345678901");
        click(form, R.id.submitTv);
        assertEquals("Loan amount must be less than ₹500000", toast());
        type(form, R.id.amountEt, "500001");
        click(form, R.id.submitTv);
        assertEquals("Loan amount must be less than ₹500000", toast());
        assertNothingStarted();

        // Tenure position 2 is expected to give "1 year".
        type(form, R.id.amountEt, "10000");
        ((Spinner) form.findViewById(R.id.tenureSp)).setSelection(2);
        click(form, R.id.submitTv);
        next(ProcessActivity.class);
        // The 10000 asked for is posted as the approved 9500 (95% of it); both the server and the
        // saved prefs must hold that figure, not the typed one.
        assertEquals("9500", server.users.get("1").get("amount"));
        assertEquals("1 year", server.users.get("1").get("tenure"));
        assertEquals("9500", pref("KEY_LOAN_AMOUNT"));
        assertEquals("1 year", pref("KEY_LOAN_TENURE"));
        assertEquals("1", pref("KEY_NEED"));
        // LOAN_DATE is saved as today in the MM/dd/yyyy form that daysAgo builds; the four-day
        // recheck later compares against it.
        assertEquals(daysAgo(0), pref("LOAN_DATE"));

        // ProcessActivity also waits before showing the approval, so the clock is moved on again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LoanApprovedActivity approved = next(LoanApprovedActivity.class);
        assertEquals("₹9500", text(approved, R.id.amountTv));
        // Tapping next on the approval sets KEY_STATUS, which lets the splash button skip the
        // approval later.
        click(approved, R.id.nextTv);
        next(BankInfoActivity.class);
        assertEquals("1", pref("KEY_STATUS"));
    }

    @Test
    public void bankAccountAndSelfieArePosted() {
        // Seeds the earlier flags and a loan of 9500 over 1 year, so the splash button lands on
        // BankInfoActivity.
        loanAsked();
        BankInfoActivity bank = resume(BankInfoActivity.class);
        type(bank, R.id.numberEt, "123456789012");
        // SBIN000123 has only 10 characters, so it fails the length part of the IFSC rule;
        // SBIN0001234 below has 11 characters with 0 as the fifth.
        type(bank, R.id.codeEt, "SBIN000123");
        type(bank, R.id.nameEt, "State Bank");
        click(bank, R.id.submitTv);
        assertEquals("IFSC code should be of 11 characters and 5th character should be 0", toast());
        assertNothingStarted();

        type(bank, R.id.codeEt, "SBIN0001234");
        click(bank, R.id.submitTv);
        FaceVerificationActivity face = next(FaceVerificationActivity.class);
        assertEquals("SBIN0001234", server.users.get("1").get("ifsc_code"));
        assertEquals("1", pref("KEY_BANK"));
        assertEquals("State Bank", pref("KEY_BANK_NAME"));
        assertEquals("123456789012", pref("KEY_BANK_NUMBER"));
        assertEquals("SBIN0001234", pref("KEY_BANK_CODE"));

        // No camera runs. The test answers the capture intent itself with an 8×8 bitmap in the
        // "data" extra, which is where ACTION_IMAGE_CAPTURE returns a thumbnail when no output
        // file is given.
        click(face, R.id.captureBt);
        Intent camera = waitForStart();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        next(LoanSummaryActivity.class);
        assertFalse(server.users.get("1").get("image").isEmpty());
        assertEquals("1", pref("KEY_FACE"));
    }

    @Test
    public void loanSummaryShowsTheFeesAndHandsThemToPayment() {
        LoanSummaryActivity summary = summaryScreen();
        // Worked numbers for the 9500 loan: the interest of 1710 is 18% of 9500, the repayment of
        // 11210 is 9500 + 1710, and the fee of 149 is the GST_1 value that StartTest expects from
        // the configuration.
        assertEquals("₹1710", text(summary, R.id.interestTv));
        assertEquals("₹11210", text(summary, R.id.repaymentTv));
        assertEquals("₹149", text(summary, R.id.gstTv));

        click(summary, R.id.nextTv);
        PaymentMethodActivity payment = next(PaymentMethodActivity.class);
        assertEquals("₹9500", text(payment, R.id.amountTv));
        assertEquals("1 year", text(payment, R.id.monthTv));
        assertEquals("₹149", text(payment, R.id.gstTv));
        // The total of 176 is the fee of 149 plus the tax of 27.
        assertEquals("₹27", text(payment, R.id.taxTv));
        assertEquals("₹176", text(payment, R.id.totalTv));
    }

    @Test
    public void onlyASuccessfulUpiAnswerMarksTheFeePaid() {
        LoanSummaryActivity summary = summaryScreen();
        click(summary, R.id.nextTv);
        PaymentMethodActivity payment = next(PaymentMethodActivity.class);

        // With checkActivities(true), Robolectric refuses to start an intent that no installed
        // activity handles, as on a phone without a UPI app. It is switched off again so the later
        // taps start the UPI intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(payment, R.id.payBt);
        assertEquals("No UPI app found, please install one to continue", toast());
        assertNothingStarted();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(payment, R.id.payBt);
        Intent upi = waitForStart();
        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        assertEquals("upi", upi.getData().getScheme());
        // The am parameter carries the total of 176 shown on the screen.
        assertEquals("176", upi.getData().getQueryParameter("am"));
        // A RESULT_OK reply whose Status is FAILURE must not mark the fee as paid; only the
        // SUCCESS reply below does.
        shadowOf(payment).receiveResult(upi, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=1&responseCode=ZD&Status=FAILURE&txnRef=CM0001"));
        assertEquals("", pref("KEY_PAYMET"));
        assertNothingStarted();

        click(payment, R.id.payBt);
        upi = waitForStart();
        shadowOf(payment).receiveResult(upi, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=1&responseCode=00&Status=SUCCESS&txnRef=CM0001"));
        next(LoanRequestActivity.class);
        assertEquals("1", pref("KEY_PAYMET"));
    }

    @Test
    public void afterFourDaysTheBankAndStatementAreAskedAgain() {
        loanAsked();
        // Every step up to payment is done and the bank details are saved, so the splash button
        // opens LoanRequestActivity.
        for (String key : new String[] {"KEY_STATUS", "KEY_BANK", "KEY_FACE", "KEY_PAYMET"}) setPref(key, "1");
        setPref("KEY_BANK_NAME", "State Bank");
        setPref("KEY_BANK_NUMBER", "123456789012");
        setPref("KEY_BANK_CODE", "SBIN0001234");
        // At three days after the loan date nothing else opens and KEY_BANK_AGAIN stays unset; at
        // four days the bank screen is asked for, so the limit lies between the two.
        setPref("LOAN_DATE", daysAgo(3));
        resume(LoanRequestActivity.class);
        assertNothingStarted();
        assertEquals("", pref("KEY_BANK_AGAIN"));

        setPref("LOAN_DATE", daysAgo(4));
        resume(LoanRequestActivity.class);
        BankDetailsActivity bank = next(BankDetailsActivity.class);
        assertEquals("1", pref("KEY_BANK_AGAIN"));
        // The bank screen is prefilled from the saved KEY_BANK_NUMBER.
        assertEquals("123456789012", text(bank, R.id.numberEt));
        click(bank, R.id.submitTv);
        AccountStatementActivity statement = next(AccountStatementActivity.class);
        assertEquals("1", pref("KEY_ACCOUNT"));

        click(statement, R.id.uploadBt);
        Intent picker = waitForStart();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker's answer is a content URI whose bytes Robolectric's content resolver returns.
        // The server must receive them Base64-encoded without line breaks, with the file name
        // taken from the URI's last segment.
        Uri file = Uri.parse("content://downloads/statement.pdf");
        byte[] bytes = "%PDF-1.4 statement".getBytes();
        shadowOf(statement.getContentResolver()).registerInputStream(file, new ByteArrayInputStream(bytes));
        shadowOf(statement).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        next(LoanUpdateActivity.class);
        assertEquals(Base64.encodeToString(bytes, Base64.NO_WRAP), server.users.get("1").get("file"));
        assertEquals("statement.pdf", server.users.get("1").get("file_name"));
        assertEquals("1", pref("KEY_REVIEW"));
    }

    @Test
    public void letsGoResumesAtTheFirstUnfinishedStep() {
        // One splash instance is reused. Each tap reads the saved flags again, so setting one flag
        // at a time walks through the order in which the steps are checked.
        setPref("KEY_IS_AUTO_LOGIN", "1");
        SplashActivity splash = startApp();
        assertLetsGoOpens(splash, BasicInformationActivity.class);
        setPref("KEY_BASIC", "1");
        assertLetsGoOpens(splash, PanCardActivity.class);
        setPref("KEY_PAN", "1");
        assertLetsGoOpens(splash, LoanFormActivity.class);
        setPref("KEY_NEED", "1");
        assertLetsGoOpens(splash, LoanApprovedActivity.class);
        setPref("KEY_STATUS", "1");
        assertLetsGoOpens(splash, BankInfoActivity.class);
        // KEY_FACE alone, without KEY_BANK, already leads to the summary, so the face flag is
        // checked ahead of the bank flag; clearing it and setting KEY_BANK then asks for the
        // selfie.
        setPref("KEY_FACE", "1");
        assertLetsGoOpens(splash, LoanSummaryActivity.class);
        setPref("KEY_FACE", "");
        setPref("KEY_BANK", "1");
        assertLetsGoOpens(splash, FaceVerificationActivity.class);
        setPref("KEY_FACE", "1");
        assertLetsGoOpens(splash, LoanSummaryActivity.class);
        setPref("KEY_PAYMET", "1");
        assertLetsGoOpens(splash, LoanRequestActivity.class);
        setPref("KEY_BANK_AGAIN", "1");
        assertLetsGoOpens(splash, BankDetailsActivity.class);
        setPref("KEY_ACCOUNT", "1");
        assertLetsGoOpens(splash, AccountStatementActivity.class);
        setPref("KEY_REVIEW", "1");
        assertLetsGoOpens(splash, LoanUpdateActivity.class);
    }

    @Test
    public void aRefusedAnswerShowsItsMessageAndStoresNothing() {
        setPref("KEY_BASIC", "1");
        setPref("KEY_PAN", "1");
        LoanFormActivity form = resume(LoanFormActivity.class);
        server.users.clear();   // the server no longer knows the saved KEY_ID
        type(form, R.id.amountEt, "10000");
        click(form, R.id.submitTv);
        // The server's route looks the id up before checking any field, so it answers success 0
        // with this message; the app must show it and save none of the loan values.
        waitForToast("User not found");
        assertEquals("", pref("KEY_NEED"));
        assertEquals("", pref("KEY_LOAN_AMOUNT"));
        assertNothingStarted();
    }

    // ---- helpers ----

    private SignInActivity signInScreen() {
        SplashActivity splash = startApp();
        click(splash, R.id.goBt);
        return next(SignInActivity.class);
    }

    /** A signed-in user (id 1 on the server) taps "Let’s Go" and resumes at the given step. */
    private <T extends Activity> T resume(Class<T> step) {
        // User 1 is created only if absent, so a test that has already changed it keeps its data.
        // The map is a ConcurrentHashMap because the server's handler threads write posted fields
        // into it.
        if (!server.users.containsKey("1")) {
            Map<String, String> user = new ConcurrentHashMap<>();
            user.put("country_code", "+91");
            user.put("mobile", "9876543210");
            server.users.put("1", user);
        }
        // The saved id must match a server key, since every user endpoint answers an unknown id
        // with "User not found".
        setPref("KEY_ID", "1");
        setPref("KEY_IS_AUTO_LOGIN", "1");
        SplashActivity splash = startApp();
        click(splash, R.id.goBt);
        return next(step);
    }

    /** The saved progress of a user who has asked for 9500 over 1 year. */
    private static void loanAsked() {
        for (String key : new String[] {"KEY_BASIC", "KEY_PAN", "KEY_NEED", "KEY_STATUS"}) setPref(key, "1");
        setPref("KEY_LOAN_AMOUNT", "9500");
        setPref("KEY_LOAN_TENURE", "1 year");
        // Today's date keeps the four-day bank recheck from triggering.
        setPref("LOAN_DATE", daysAgo(0));
    }

    /**
     * KEY_BANK and KEY_FACE make the splash button open the summary instead of the bank screen or
     * the selfie screen.
     */
    private LoanSummaryActivity summaryScreen() {
        loanAsked();
        setPref("KEY_BANK", "1");
        setPref("KEY_FACE", "1");
        return resume(LoanSummaryActivity.class);
    }

    private static void assertLetsGoOpens(SplashActivity splash, Class<?> step) {
        click(splash, R.id.goBt);
        // Compares the class name in the started intent's component with the expected screen.
        assertEquals(step.getName(), waitForStart().getComponent().getClassName());
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // A negative day offset rolls back across the ends of months and years. The pattern must
        // match the form the app saves in LOAN_DATE, which the loan form test checks with
        // daysAgo(0).
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /** Taps the field, checks its bottom sheet lists the array, and taps the given row. */
    private static void pick(Activity activity, int field, int array, int row) {
        click(activity, field);
        // The picker is taken to be the most recent dialog shown after the field is tapped.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        String[] titles = activity.getResources().getStringArray(array);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        // Every row's text must match the array in order, not only the row that is tapped.
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], row(list, i).getText().toString());
        row(list, row).performClick();
        // Idling runs the work posted by the row click, after which the field shows the title and
        // the sheet is closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[row], text(activity, field));
        assertFalse(sheet.isShowing());
    }

    private static TextView row(RecyclerView list, int position) {
        // RecyclerView binds holders only for rows that are laid out, so the list is scrolled and
        // the looper idled first; otherwise findViewHolderForAdapterPosition gives null for a row
        // off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }
}
