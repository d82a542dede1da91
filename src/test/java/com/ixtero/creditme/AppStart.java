package com.ixtero.creditme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.append("\n  ").append(text).append(view.isEnabled() ? "" : " (disabled)");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
