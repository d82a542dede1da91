/*
 * Gives every test a fresh BackendServer and the Robolectric helpers that the screen tests share.
 * JUnit runs these @Before and @After methods around each test, the @Before ahead of any
 * subclass's own, so subclass setup already finds the URL in creditme.server. Server answers reach
 * the app through the main looper, which the helpers idle explicitly: waitUntil, click and
 * assertNothingStarted run it, and waitForStart and next poll the intents the app started. The
 * remaining helpers read a screen's texts, the app's preferences and the latest toast.
 */
package com.ixtero.creditme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.creditme.activity.SplashActivity;
import com.ixtero.creditme.helper.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The shared helper of the tests: the back-end stand-in runs for each test and creditme.server
 * points the app at it; screens are started as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // The URL is read after start, so the property carries whatever address this server got.
        server = BackendServer.start(0);
        System.setProperty("creditme.server", server.url());
    }

    @After
    public void stopServer() {
        // Runs even when the test fails, so no later test inherits this URL or a running server.
        System.clearProperty("creditme.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        // About 10 s in all. Each round idles the looper, checks, then sleeps 20 ms so work on
        // other threads can post its result. That makes roughly 500 rounds before "timed out".
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked before the deadline, so a condition that first holds in the last round still
            // passes.
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        // setup() takes the screen through create, start and resume and makes it visible, so its
        // onCreate work has already begun.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the next screen that the app starts, checks which it is, and starts it. */
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent intent = waitForStart();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Launched with the very intent the app built, so its extras and flags reach the new
        // screen.
        return launch(screen, intent);
    }

    protected static Intent waitForStart() {
        // A one-element array, because the lambda cannot assign a local; each poll both takes the
        // intent off the queue and keeps it.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** No screen has been started since the last look. */
    protected static void assertNothingStarted() {
        // Idled first, so a start still posted to the looper is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** SplashActivity once the configuration has arrived ("Let’s Go"). */
    protected static SplashActivity startApp() {
        SplashActivity splash = launch(SplashActivity.class);
        // Polls the splash's isLoad field until it is true.
        waitUntil(() -> splash.isLoad);
        return splash;
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idled after the click so that work the click handler posted has run before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText still runs the field's text watchers, so screens that recompute on input update
     * without a click.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts (or else hints) of the screen's visible text views, top to bottom. */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped along with all its descendants.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text when non-empty, else the hint; a view with neither adds nothing. The walk is
            // depth-first, parents before children, in child order.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    protected static String pref(String key) {
        return Preferences.getInstance(RuntimeEnvironment.getApplication()).getString(key);
    }

    protected static void setPref(String key, String value) {
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setString(key, value);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    protected static void waitForToast(String text) {
        // Written as text.equals(toast()), so a toast that has not appeared yet just keeps the
        // wait going.
        waitUntil(() -> text.equals(toast()));
    }
}
