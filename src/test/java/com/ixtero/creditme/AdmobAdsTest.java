/*
 * Checks the ad helper AdmobAds through real screens under Robolectric. Its cached ads and loading
 * flags are private static fields, which the test reads and overwrites by reflection. That lets it
 * see when an ad has loaded, or force the case where none is cached. Loads and dismissals arrive
 * asynchronously, so each step runs the main looper through waitUntil until a field changes or a
 * log line appears. The routed show methods are judged by the next started intent: whether it is
 * recorded at once or only after the looper runs through the ad, and its target, flags and finish
 * extra.
 */
package com.ixtero.creditme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtero.creditme.activity.BlogActivity;
import com.ixtero.creditme.activity.EMICalculatorActivity;
import com.ixtero.creditme.activity.LoanTypeActivity;
import com.ixtero.creditme.activity.MainActivity;
import com.ixtero.creditme.activity.ProcessActivity;
import com.ixtero.creditme.ads.AdmobAds;
import com.ixtero.creditme.helper.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

public class AdmobAdsTest extends AppTest {

    /**
     * Only these three flags are compared: assertStep masks the intent's flags with ROOT. So 0
     * means none of them and ROOT means all three, whatever other flags are set.
     */
    private static final int ROOT = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /** The switches and the cached ads are static: each test starts with all on and none cached. */
    @Before
    public void adsOnAndNoneCached() {
        // Several tests switch a kind of ad off by setting it to 0, and that would otherwise carry
        // into the next test.
        AppConstant.BANNER_ADS = AppConstant.INTERSTITIAL_ADS = 1;
        AppConstant.REWARDED_VIDEO_ADS = AppConstant.REWARDED_INTERSTITIAL_ADS = 1;
        // The names must match AdmobAds' fields exactly; a renamed field makes set throw an
        // AssertionError and fails every test here.
        for (String name : new String[]{"mInterstitialAd", "mRewardedAd", "mRewardedInterstitialAd"}) set(name, null);
        set("isLoadingRewardedInterstitialAd", false);
        set("isLoadingRewardedAd", false);
    }

    @Test
    public void bannerGoesIntoTheScreensAdViewWhenSwitchedOn() {
        MainActivity main = launch(MainActivity.class); // onCreate: loadAdmobBannerAd
        LinearLayout adView = main.findViewById(R.id.adView);
        // Switched on: exactly one child, an AdView carrying the banner unit id from the
        // resources.
        assertEquals(1, adView.getChildCount());
        assertEquals(main.getString(R.string.banner_ad_unit_id), ((AdView) adView.getChildAt(0)).getAdUnitId());

        AppConstant.BANNER_ADS = 0;
        main = launch(MainActivity.class);
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void interstitialIsCachedShownAndReplacedAfterDismissal() {
        EMICalculatorActivity emi = launch(EMICalculatorActivity.class); // onCreate: loadAdmobInterstitialAd
        waitUntil(() -> cached("mInterstitialAd") != null);
        // Kept to compare identity: after the show, the field must hold a different object, the
        // replacement loaded once the ad was dismissed.
        Object shown = cached("mInterstitialAd");

        AdmobAds.showAdmobInterstitialAd(emi);
        waitUntil(() -> cached("mInterstitialAd") != null && cached("mInterstitialAd") != shown);
        assertTrue(logged("The ad was dismissed."));
    }

    @Test
    public void routedInterstitialOpensTheStepAfterTheAdOrAtOnce() {
        BlogActivity blog = launch(BlogActivity.class); // onCreate: loadAdmobInterstitialAd
        waitUntil(() -> cached("mInterstitialAd") != null);
        AdmobAds.showAdmobInterstitialAd(blog, "LoanTypeActivity");
        // With an ad cached, nothing is started synchronously; the step appears only once
        // waitForStart runs the looper through the ad.
        assertNull(startedNow());
        // LoanTypeActivity is started with none of the ROOT flags and no finish extra.
        assertStep(waitForStart(), LoanTypeActivity.class, 0, false);

        // The shown ad was used up, so the test waits for the next one before the second routed
        // show.
        waitUntil(() -> cached("mInterstitialAd") != null);
        AdmobAds.showAdmobInterstitialAd(blog, "ProcessActivity");
        assertNull(startedNow());
        // ProcessActivity is started with all three ROOT flags and finish set to true.
        assertStep(waitForStart(), ProcessActivity.class, ROOT, true);

        // None cached: at once, and a load starts for next time.
        set("mInterstitialAd", null);
        AdmobAds.showAdmobInterstitialAd(blog, "ProcessActivity");
        // Recorded without running the looper, because no ad comes first.
        assertStep(startedNow(), ProcessActivity.class, ROOT, true);
        waitUntil(() -> cached("mInterstitialAd") != null);

        AppConstant.INTERSTITIAL_ADS = 0;
        AdmobAds.showAdmobInterstitialAd(blog, "LoanTypeActivity");
        assertStep(startedNow(), LoanTypeActivity.class, 0, false);
        // Idles the looper and finds no second start, so the switched-off path opens the step once
        // and nothing follows.
        assertNothingStarted();
    }

    @Test
    public void linkOpensAsWatchOrInACustomTab() {
        BlogActivity blog = launch(BlogActivity.class);
        waitUntil(() -> cached("mInterstitialAd") != null);
        AdmobAds.showAdmobInterstitialAd(blog, "example.com/video", "watch");
        assertNull(startedNow());
        Intent view = waitForStart();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/video", view.getDataString());

        // None cached: the custom tab is asked of Chrome at once.
        set("mInterstitialAd", null);
        AdmobAds.showAdmobInterstitialAd(blog, "https://example.com/page", "url");
        Intent tab = startedNow();
        // The custom tab intent is bound to that browser package and carries the given URL
        // unchanged.
        assertEquals("com.android.chrome", tab.getPackage());
        assertEquals("https://example.com/page", tab.getDataString());

        // A phone without Chrome: after the ad, the start fails inside openCustomTab only.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        waitUntil(() -> cached("mInterstitialAd") != null);
        // Cleared so that the dismissal message waited for below comes from this show, not the
        // earlier one.
        ShadowLog.reset();
        AdmobAds.showAdmobInterstitialAd(blog, "https://example.com/page", "url");
        waitUntil(() -> logged("The ad was dismissed."));
        // The dismissal is logged and nothing is recorded, so the failed start did not propagate
        // out of the looper run.
        assertNothingStarted();
    }

    @Test
    public void anAdThatFailsToShowIsDroppedAndTheStepOrLinkStillOpens() {
        BlogActivity blog = launch(BlogActivity.class);
        // Showing this spent ad fails; the step must still open, and a fresh ad must replace the
        // spent one.
        Object used = shownAdCached(blog);
        AdmobAds.showAdmobInterstitialAd(blog, "LoanTypeActivity");
        assertStep(waitForStart(), LoanTypeActivity.class, 0, false);
        waitUntil(() -> cached("mInterstitialAd") != null && cached("mInterstitialAd") != used);

        Object usedAgain = shownAdCached(blog);
        // The same holds for a "watch" link: the failed show still opens the link.
        AdmobAds.showAdmobInterstitialAd(blog, "example.com/video", "watch");
        assertEquals("https://example.com/video", waitForStart().getDataString());
        waitUntil(() -> cached("mInterstitialAd") != null && cached("mInterstitialAd") != usedAgain);
    }

    @Test
    public void rewardedAdsLoadBehindADialogThenShowAndReward() {
        MainActivity main = launch(MainActivity.class);
        AdmobAds.showAdmobRewardedAd(main);
        // No rewarded ad is cached after the reset, so the call shows a dialog while it loads.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitUntil(() -> logged("The user earned the reward."));
        assertFalse(dialog.isShowing());

        // Cleared so that the second wait is not met by the first ad's reward message.
        ShadowLog.reset();
        AdmobAds.showAdmobRewardedInterstitialAd(main);
        Dialog dialog2 = ShadowDialog.getLatestDialog();
        assertTrue(dialog2.isShowing());
        waitUntil(() -> logged("The user earned the reward."));
        assertFalse(dialog2.isShowing());
    }

    @Test
    public void routedRewardedInterstitialOpensMainAfterTheAdOrAtOnce() {
        MainActivity main = launch(MainActivity.class);
        AdmobAds.showAdmobRewardedInterstitialAd(main, "MainActivity"); // none cached: loads behind a dialog
        // Even on the loading path the step comes: MainActivity with all ROOT flags but no finish
        // extra.
        assertStep(waitForStart(), MainActivity.class, ROOT, false);

        AdmobAds.loadAdmobRewardedInterstitialAd(main);
        waitUntil(() -> cached("mRewardedInterstitialAd") != null);
        AdmobAds.showAdmobRewardedInterstitialAd(main, "MainActivity");
        // A cached ad delays the start until the ad has been shown, and the reward is logged along
        // the way.
        assertNull(startedNow());
        assertStep(waitForStart(), MainActivity.class, ROOT, false);
        assertTrue(logged("The user earned the reward."));

        AppConstant.REWARDED_INTERSTITIAL_ADS = 0;
        AdmobAds.showAdmobRewardedInterstitialAd(main, "MainActivity");
        // Switched off: MainActivity is started at once, with the same flags.
        assertStep(startedNow(), MainActivity.class, ROOT, false);
    }

    private static void assertStep(Intent intent, Class<? extends Activity> screen, int flags, boolean finish) {
        assertNotNull(intent);
        // The target is compared by class name, since the intent names its component as a string.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(flags, intent.getFlags() & ROOT);
        // An absent "finish" extra reads as false.
        assertEquals(finish, intent.getBooleanExtra("finish", false));
    }

    /** Caches again an interstitial that has been shown once, so that showing it fails. */
    private static Object shownAdCached(Activity activity) {
        waitUntil(() -> cached("mInterstitialAd") != null);
        InterstitialAd used = (InterstitialAd) cached("mInterstitialAd");
        // Shown directly, outside AdmobAds. The wait below sees the field move to a replacement,
        // and only then is the spent ad written back, so the replacement cannot overwrite it.
        used.show(activity);
        waitUntil(() -> cached("mInterstitialAd") != null && cached("mInterstitialAd") != used);
        set("mInterstitialAd", used);
        return used;
    }

    /** The next started screen, without running the main looper. */
    private static Intent startedNow() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each start is seen
        // once; null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean logged(String message) {
        // Exact match on the message text, across every log line since the last ShadowLog.reset.
        return ShadowLog.getLogs().stream().anyMatch(log -> message.equals(log.msg));
    }

    private static Object cached(String field) {
        try {
            // These are static fields, hence get(null); a missing or renamed field turns into an
            // AssertionError.
            Field f = AdmobAds.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(String field, Object value) {
        try {
            Field f = AdmobAds.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
