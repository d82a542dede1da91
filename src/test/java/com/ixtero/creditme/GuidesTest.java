/*
 * Drives the guide screens reached from BlogActivity: which entry opens which screen, the page a
 * loan type opens, the EMI calculator's figures and input errors, the document list and the note
 * counter's sums. Each guide is reached the way a user gets there, through the splash with the
 * served is_blog at 1. So each call to blog() starts the app afresh.
 */
package com.ixtero.creditme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixtero.creditme.activity.BlogActivity;
import com.ixtero.creditme.activity.EMICalculatorActivity;
import com.ixtero.creditme.activity.LoanDocumentsActivity;
import com.ixtero.creditme.activity.LoanGuideActivity;
import com.ixtero.creditme.activity.LoanTypeActivity;
import com.ixtero.creditme.activity.WebActivity;
import com.ixtero.creditme.helper.AppConstant;

import org.junit.Test;

import java.util.List;

public class GuidesTest extends AppTest {

    /** BlogActivity as SplashActivity opens it with the served is_blog at 1. */
    private BlogActivity blog() {
        AppConstant.INTERSTITIAL_ADS = 1;
        // Set before startApp, so the configuration the splash loads already carries it.
        server.config.put("is_blog", "1");
        click(startApp(), R.id.goBt);
        return next(BlogActivity.class);
    }

    private <T extends Activity> T guide(int entry, Class<T> screen) {
        click(blog(), entry);
        return next(screen);
    }

    @Test
    public void eachEntryOpensItsGuide() {
        BlogActivity blog = blog();
        // The same blog screen is clicked for each entry; next consumes each start, so every check
        // sees only its own screen.
        click(blog, R.id.typeLyt);
        next(LoanTypeActivity.class);
        click(blog, R.id.emiLyt);
        next(EMICalculatorActivity.class);
        click(blog, R.id.documentLyt);
        next(LoanDocumentsActivity.class);
        click(blog, R.id.cashLyt);
        next(LoanGuideActivity.class);
    }

    @Test
    public void loanTypeOpensItsPageAndBackReturns() {
        LoanTypeActivity types = guide(R.id.typeLyt, LoanTypeActivity.class);
        click(types, R.id.homeRly);
        WebActivity web = next(WebActivity.class);
        assertEquals("Home Loan", text(web, R.id.titleTv));
        // The URL the web screen loaded, as Robolectric's WebView shadow recorded it.
        assertEquals("https://www.bankbazaar.com/home-loan.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        click(web, R.id.backIv);
        // The back arrow finishes the screen rather than starting another.
        assertTrue(web.isFinishing());
    }

    @Test
    public void emiCalculatorComputesAndAsksForEmptyFields() {
        EMICalculatorActivity emi = guide(R.id.emiLyt, EMICalculatorActivity.class);
        type(emi, R.id.interestEt, "12");
        type(emi, R.id.yearsEt, "1");
        click(emi, R.id.calculateTv);
        // With the amount empty, that field gets the error and the EMI stays at its initial 0.
        assertEquals("Enter loan amount", ((EditText) emi.findViewById(R.id.amountEt)).getError().toString());
        assertEquals("0", text(emi, R.id.emiTv));

        type(emi, R.id.amountEt, "100000");
        click(emi, R.id.calculateTv);
        // 100000 at 12% a year over 1 year gives an EMI of 8885 a month. The total is 106619, of
        // which 106619 − 100000 = 6619 is interest.
        assertEquals("8885", text(emi, R.id.emiTv));
        assertEquals("6619", text(emi, R.id.interestTv));
        assertEquals("106619", text(emi, R.id.totalTv));
    }

    @Test
    public void emiCalculatorSplitsAZeroRateEvenlyAndMarksWhatIsNoNumber() {
        EMICalculatorActivity emi = guide(R.id.emiLyt, EMICalculatorActivity.class);
        type(emi, R.id.amountEt, "120000");
        type(emi, R.id.interestEt, "0");
        type(emi, R.id.yearsEt, "1");
        click(emi, R.id.calculateTv);
        // Zero rate: 120000 / 12 months = 10000 a month, no interest, and a total equal to the
        // amount.
        assertEquals("10000", text(emi, R.id.emiTv));
        assertEquals("0", text(emi, R.id.interestTv));
        assertEquals("120000", text(emi, R.id.totalTv));

        type(emi, R.id.interestEt, ".");
        click(emi, R.id.calculateTv);
        // A lone "." is not a number, so the rate field gets the error.
        assertEquals("Enter a number", ((EditText) emi.findViewById(R.id.interestEt)).getError().toString());
        type(emi, R.id.interestEt, "12");
        type(emi, R.id.yearsEt, "2.5");
        click(emi, R.id.calculateTv);
        // The tenure must be whole, so 2.5 is refused.
        assertEquals("Enter the loan tenure in whole years", ((EditText) emi.findViewById(R.id.yearsEt)).getError().toString());
        // A refused input leaves the last result in place, the 10000 from the zero-rate run.
        assertEquals("10000", text(emi, R.id.emiTv));
    }

    @Test
    public void loanDocumentsListsTheDocumentsAndBackReturns() {
        LoanDocumentsActivity documents = guide(R.id.documentLyt, LoanDocumentsActivity.class);
        List<String> texts = visibleTexts(documents);
        // Checked through the visible texts; on failure the message lists all of them.
        assertTrue(texts.toString(), texts.containsAll(List.of("PAN card", "Aadhaar card",
                "Bank account details", "Selfie", "Bank statement")));
        click(documents, R.id.backIv);
        assertTrue(documents.isFinishing());
    }

    @Test
    public void noteCounterAddsUpTheNotes() {
        LoanGuideActivity counter = guide(R.id.cashLyt, LoanGuideActivity.class);
        type(counter, R.id.fiveHundredEt, "3");
        type(counter, R.id.tenEt, "2");
        // Updated while typing, with no button: 3 × 500 = 1500, notes 3 + 2 = 5, total 1500 + 2 ×
        // 10 = 1520.
        assertEquals("1500", text(counter, R.id.fiveHundredTv));
        assertEquals("5", text(counter, R.id.notesTv));
        assertEquals("1520", text(counter, R.id.totalTv));

        type(counter, R.id.twoThousandEt, "two");
        // "two" counts as 0 notes, so its row shows 0 and the totals stay at 5 and 1520.
        assertEquals("0", text(counter, R.id.twoThousandTv));
        assertEquals("5", text(counter, R.id.notesTv));
        assertEquals("1520", text(counter, R.id.totalTv));
    }
}
