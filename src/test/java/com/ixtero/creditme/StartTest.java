/*
 * Checks what the splash screen does with the back end's configuration. By default its button is
 * enabled and leads to sign-in, with the fee and payment values filled in. A maintenance_mode of
 * "1" keeps the user on the splash screen with a toast, and an is_blog of "1" sends the button to
 * BlogActivity instead.
 */
package com.ixtero.creditme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.creditme.activity.BlogActivity;
import com.ixtero.creditme.activity.SignInActivity;
import com.ixtero.creditme.activity.SplashActivity;
import com.ixtero.creditme.helper.AppConstant;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void configurationEnablesTheButtonAndLeadsToSignIn() {
        SplashActivity splash = startApp();
        assertEquals("Let’s Go", text(splash, R.id.goBt));
        assertTrue(splash.findViewById(R.id.goBt).isEnabled());
        assertEquals(149, AppConstant.GST_1);
        assertEquals(117, AppConstant.TAX_11);
        assertEquals("creditme@upi", AppConstant.UPI_PA);
        assertEquals("https://qr-host-one.example/bank_qr.png", AppConstant.BANK_QR);

        click(splash, R.id.goBt);
        next(SignInActivity.class);
    }

    @Test
    public void maintenanceModeKeepsTheUserOut() {
        // The flag is set before startApp because get_configurations copies the whole config map
        // at the moment it is asked.
        server.config.put("maintenance_mode", "1");
        SplashActivity splash = startApp();
        click(splash, R.id.goBt);
        assertEquals("App is under maintenance. Try again later...", toast());
        assertNothingStarted();
    }

    @Test
    public void blogModeOpensTheGuides() {
        server.config.put("is_blog", "1");
        SplashActivity splash = startApp();
        click(splash, R.id.goBt);
        next(BlogActivity.class);
    }
}
