/*
 * Drives MainActivity's entries and the screens behind them against the test back end. A signed-in
 * user is a map put into the server's users under id "7", with that id stored in KEY_ID. The
 * server writes into the same map, so a test can check what a screen sent and change what the
 * server returns between steps. Progress keys that gate the screens, such as KEY_BASIC, KEY_PAN
 * and KEY_BANK, are written straight into preferences to jump ahead, and the keys the screens
 * store are read back.
 */
package com.ixtero.creditme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.ixtero.creditme.activity.AadharCardActivity;
import com.ixtero.creditme.activity.BankInformationActivity;
import com.ixtero.creditme.activity.BankTransferActivity;
import com.ixtero.creditme.activity.CreditLimitActivity;
import com.ixtero.creditme.activity.FastAuthenticationActivity;
import com.ixtero.creditme.activity.LoanApprovedActivity;
import com.ixtero.creditme.activity.LoanFormActivity;
import com.ixtero.creditme.activity.LoanStatusActivity;
import com.ixtero.creditme.activity.MainActivity;
import com.ixtero.creditme.activity.PanCardActivity;
import com.ixtero.creditme.activity.PaymentOptioActivity;
import com.ixtero.creditme.activity.PlanReturnActivity;
import com.ixtero.creditme.activity.RecordLoanActivity;
import com.ixtero.creditme.activity.SignInActivity;
import com.ixtero.creditme.activity.ThankYouActivity;
import com.ixtero.creditme.activity.WebviewActivity;
import com.ixtero.creditme.utility.MySingleton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeTest extends AppTest {

    /** MainActivity as the loan form's back arrow opens it. */
    private static MainActivity home() {
        // Opened from a fresh LoanFormActivity on each call, so every home() is a new
        // MainActivity.
        click(launch(LoanFormActivity.class), R.id.backIv);
        return next(MainActivity.class);
    }

    private static <T extends Activity> T open(int entry, Class<T> screen) {
        click(home(), entry);
        return next(screen);
    }

    /** A user known to the back end, signed in on this phone. */
    private Map<String, String> signedInUser() {
        // Copied into a mutable concurrent map, since Map.of is immutable and the server stores
        // new fields, such as aadhar_number, into it.
        Map<String, String> user = new ConcurrentHashMap<>(Map.of("country_code", "+91", "mobile", "9876543210"));
        server.users.put("7", user);
        setPref("KEY_ID", "7");
        return user;
    }

    private static boolean ticked(Activity activity, int id) {
        // Ticked means the image's drawable was created from the ic_done resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.ic_done;
    }

    @Test
    public void homeOpensEachEntryAndTheStaticScreensGoBack() {
        MainActivity home = home();
        // Each entry is clicked on the one home screen, and each next consumes the start it
        // checks.
        click(home, R.id.fastAuthBt);
        next(FastAuthenticationActivity.class);
        click(home, R.id.loanStatusBt);
        next(LoanStatusActivity.class);
        click(home, R.id.creditLimitBt);
        next(CreditLimitActivity.class);
        click(home, R.id.paymentOptionBt);
        next(PaymentOptioActivity.class);
        click(home, R.id.planReturnBt);
        Activity plan = next(PlanReturnActivity.class);
        click(plan, R.id.backIv);
        assertTrue(plan.isFinishing());
        click(home, R.id.recordLoanBt);
        Activity record = next(RecordLoanActivity.class);
        click(record, R.id.backIv);
        assertTrue(record.isFinishing());
    }

    @Test
    public void fastAuthenticationTakesTheStepsInOrder() {
        Map<String, String> user = signedInUser();
        FastAuthenticationActivity hub = open(R.id.fastAuthBt, FastAuthenticationActivity.class);
        assertFalse(ticked(hub, R.id.basicAuthIv) || ticked(hub, R.id.identityAuthIv));
        click(hub, R.id.identityBt);
        // Identity needs KEY_BASIC first.
        assertEquals("Please submit Basic Authentication form", toast());
        setPref("KEY_BASIC", "1");
        click(hub, R.id.bankBt);
        // With basic done, the bank step is refused until identity is done.
        assertEquals("Please submit Identity authentication form", toast());
        // The refusals start nothing.
        assertNothingStarted();

        click(hub, R.id.identityBt);
        // Identity begins with PAN while KEY_PAN is empty; once it is set, the same button goes to
        // Aadhaar.
        next(PanCardActivity.class);
        setPref("KEY_PAN", "1");
        click(hub, R.id.identityBt);
        AadharCardActivity aadhar = next(AadharCardActivity.class);
        type(aadhar, R.id.aadharEt, "123456789012");
        click(aadhar, R.id.submitTv);
        // Submitting a 12-digit number sends it to the server and returns to a new hub.
        hub = next(FastAuthenticationActivity.class);
        assertEquals("123456789012", user.get("aadhar_number"));
        assertEquals("1", pref("KEY_ADHAR"));
        assertTrue(ticked(hub, R.id.basicAuthIv) && ticked(hub, R.id.identityAuthIv));
        // Bank stays unticked because KEY_BANK is unset.
        assertFalse(ticked(hub, R.id.bankAuthIv));

        click(hub, R.id.nextBt);
        assertEquals("Please submit Bank authentication form", toast());
        setPref("KEY_BANK", "1");
        click(hub, R.id.nextBt);
        // Next leads on to the loan form once KEY_BANK is set.
        next(LoanFormActivity.class);
    }

    @Test
    public void loanStatusOpensTheApprovalOnceApproved() throws Exception {
        Map<String, String> user = signedInUser();
        // Installed before the screen opens, so the screen's first server answer is counted.
        AtomicInteger answers = countAnswers();
        open(R.id.loanStatusBt, LoanStatusActivity.class);
        waitUntil(() -> answers.get() == 1);
        assertNothingStarted();
        // Without an amount for the user, the screen stays put and nothing is stored.
        assertEquals("", pref("KEY_APPROVED"));

        user.put("amount", "9500");
        open(R.id.loanStatusBt, LoanStatusActivity.class);
        // With an amount stored for the user, the screen moves on to the approval and marks
        // KEY_APPROVED.
        next(LoanApprovedActivity.class);
        assertEquals("1", pref("KEY_APPROVED"));
    }

    @Test
    public void creditLimitLeadsToTheBankTransferAndBackHome() {
        startApp();
        setPref("KEY_LOAN_AMOUNT", "9500");
        CreditLimitActivity credit = open(R.id.creditLimitBt, CreditLimitActivity.class);
        // The stored amount is shown after the rupee sign and a space: "9500" becomes "₹ 9500".
        assertEquals("₹ 9500", text(credit, R.id.amountTv));
        click(credit, R.id.backIv);
        next(MainActivity.class);
        // The system back also leads home.
        credit.onBackPressed();
        next(MainActivity.class);

        click(credit, R.id.loanTv);
        click(next(BankTransferActivity.class), R.id.loanTv);
        // The transfer screen's button stores KEY_TRANS before the bank details open.
        assertEquals("1", pref("KEY_TRANS"));
        BankInformationActivity bank = next(BankInformationActivity.class);
        assertEquals("State Bank", text(bank, R.id.bankNameTv));
        assertEquals("creditme.loans", text(bank, R.id.bankIdTv));
        assertEquals("SBIN0001234", text(bank, R.id.bankCodeTv));
        // The QR image arrives later, so the test waits until it is a bitmap.
        waitUntil(() -> ((ImageView) bank.findViewById(R.id.qrIv)).getDrawable() instanceof BitmapDrawable);

        click(bank, R.id.nextBt);
        click(next(ThankYouActivity.class), R.id.backTxt);
        // Leaving the thank-you screen stores KEY_THANK and returns home.
        assertEquals("1", pref("KEY_THANK"));
        next(MainActivity.class);
    }

    @Test
    public void termsLinkOpensTheTermsPage() {
        click(startApp(), R.id.goBt);
        click(next(SignInActivity.class), R.id.termsTv);
        WebviewActivity terms = next(WebviewActivity.class);
        assertEquals("Terms & Conditions", text(terms, R.id.titleTv));
        // The terms screen loads the app's terms_link string in its WebView.
        assertEquals(terms.getString(R.string.terms_link),
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Counts the answers the app's Volley queue delivers from now on (no helper offers this). */
    private static AtomicInteger countAnswers() throws Exception {
        // Reads the singleton's private requestQueue by reflection; a renamed field throws here.
        Field queue = MySingleton.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        AtomicInteger answers = new AtomicInteger();
        ((RequestQueue) queue.get(MySingleton.getInstance(RuntimeEnvironment.getApplication())))
                .addRequestFinishedListener(request -> answers.incrementAndGet());
        return answers;
    }
}
