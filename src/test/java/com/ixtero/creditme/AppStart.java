package com.ixtero.creditme;

import android.app.Activity;

import com.ixtero.creditme.activity.SignInActivity;
import com.ixtero.creditme.activity.SplashActivity;

import org.junit.Test;

/**
 * Starts the app in its host (Robolectric) against the back-end stand-in and prints the screens
 * it reaches: `mvn -q test -Dtest=AppStart`. Not part of the test suite.
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        SplashActivity splash = startApp();
        print(splash);
        click(splash, R.id.goBt);
        print(next(SignInActivity.class));
    }

    private static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName() + "\n  " + String.join("\n  ", visibleTexts(activity)));
    }
}
