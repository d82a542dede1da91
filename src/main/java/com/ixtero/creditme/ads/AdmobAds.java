/*
 * Loads, caches and shows Google Mobile Ads banner, interstitial, rewarded and
 * rewarded-interstitial ads. For interstitials and rewarded interstitials, it also runs the screen
 * change or link opening that a caller wants once the ad is over. Each full-screen format keeps at
 * most one ready ad in a static field. A load method fills that field when it is empty, a show
 * method displays the ad, and the full-screen callbacks empty the field again and start the next
 * load, so callers can load early and show later. Each load and show method checks an on/off flag
 * in AppConstant and treats only the value 1 as on. When a show call is routed by a name,
 * navigation runs after dismissal, after a failed show or load, or at once when the format is off,
 * so the user still reaches the target screen without seeing an ad.
 */
package com.ixtero.creditme.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.ixtero.creditme.R;
import com.ixtero.creditme.activity.AccountStatementActivity;
import com.ixtero.creditme.activity.BankInfoActivity;
import com.ixtero.creditme.activity.EMICalculatorActivity;
import com.ixtero.creditme.activity.LoanDocumentsActivity;
import com.ixtero.creditme.activity.LoanGuideActivity;
import com.ixtero.creditme.activity.LoanTypeActivity;
import com.ixtero.creditme.activity.MainActivity;
import com.ixtero.creditme.activity.PanCardActivity;
import com.ixtero.creditme.activity.ProcessActivity;
import com.ixtero.creditme.activity.VerificationActivity;
import com.ixtero.creditme.helper.AppConstant;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/**
 * Holds no instance state because every member is static. One cached ad per format and one
 * progress dialog are shared by every activity that calls in. A callback set on a cached ad by one
 * caller is replaced by the next caller that shows it.
 */
public class AdmobAds {

    private static final String TAG = "AdmobAds";
    /**
     * Each flag is true while a request for its format is in flight, and both load callbacks clear
     * it on success or failure. loadAdmobRewardedAd reads isLoadingRewardedAd to skip a second
     * concurrent request.
     */
    private static boolean isLoadingRewardedInterstitialAd, isLoadingRewardedAd;
    /**
     * The interstitial ready to show, or null when none is cached. The load callback sets it. It
     * is set back to null when a routed show starts displaying, on dismissal or show failure, and
     * when a load fails.
     */
    private static InterstitialAd mInterstitialAd;
    /**
     * The ready rewarded ad, or null. Both rewarded load paths fill it, and the dismissal and
     * show-failure callbacks clear it so the next request can pass the null check in
     * loadAdmobRewardedAd.
     */
    private static RewardedAd mRewardedAd;
    /**
     * The ready rewarded interstitial, or null. It is cleared after each display or failed show so
     * loadAdmobRewardedInterstitialAd will request a new one.
     */
    private static RewardedInterstitialAd mRewardedInterstitialAd;
    /**
     * The loading dialog of the most recent rewarded or rewarded-interstitial show call. Each such
     * call replaces it with a new dialog, and the load callbacks dismiss whatever dialog the field
     * holds when they run.
     */
    private static ProgressDialog mDialog;

    //    ---------- Admob Ads ----------

    //    Banner Ad : Admob
    public static void loadAdmobBannerAd(Activity activity) {
//        Check Banner Ad is On or Off
        if (AppConstant.BANNER_ADS == 1) {
            // A new AdView is built on each call, so calling this twice for the same screen adds a
            // second banner to the container.
            AdView mAdView = new AdView(activity);
            // AdSize.BANNER is the fixed standard banner size, not an adaptive size computed from
            // the screen width.
            mAdView.setAdSize(AdSize.BANNER);
            // The ad unit id is read from string resources rather than fixed in code.
            mAdView.setAdUnitId(activity.getString(R.string.banner_ad_unit_id));

            // The calling activity's layout must contain a LinearLayout with id adView; without
            // one, findViewById returns null and addView throws.
            LinearLayout adContainerView = activity.findViewById(R.id.adView);
            adContainerView.addView(mAdView);

            // Start loading the ad in the background.
            AdRequest adRequest = new AdRequest.Builder().build();
            // loadAd returns at once, and the banner fills the view when the request completes.
            mAdView.loadAd(adRequest);
        }
    }

    //    InterstitialAd Ad : Admob
    public static void loadAdmobInterstitialAd(Activity activity) {
//        Check Interstitial Ad is On or Off
        if (AppConstant.INTERSTITIAL_ADS == 1) {
            // Only a cached ad stops a new request. No in-flight flag is kept for this format, so
            // a call made while a load is pending starts another request, and whichever load
            // callback runs last decides the field.
            if (mInterstitialAd == null) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The callback fires after this method returns, so a caller that calls show right
                // after load still finds the field null.
                InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("AdmobAds", "onAdLoaded");

                        // This default callback keeps the cache refilled: after dismissal or a
                        // failed show, it clears the field and requests the next ad. The routed
                        // show methods replace it with their own callback.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                // The reload uses the activity captured when this load started,
                                // which may be a screen the user has since left.
                                loadAdmobInterstitialAd(activity);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                loadAdmobInterstitialAd(activity);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("AdmobAds", loadAdError.getMessage());
                        // A failed load leaves the field null and nothing retries here, so the
                        // next load or show call makes the next request.
                        mInterstitialAd = null;
                    }
                });
            }
        }
    }

    //    Show Admob Interstitial Ad
    public static void showAdmobInterstitialAd(final Activity activity) {
//        Check Interstitial Ad is On or Off
        if (AppConstant.INTERSTITIAL_ADS == 1) {
            // With no ready ad, nothing is shown this time; the call only starts a load so a later
            // call can show one.
            if (mInterstitialAd != null) {
                // The default callback set at load time stays in place, so once this ad closes or
                // fails to show, the cache is cleared and refilled.
                mInterstitialAd.show(activity);
            } else
                loadAdmobInterstitialAd(activity);
        }
    }

    //    Show Admob Interstitial Ad - Activity Name Wise
    public static void showAdmobInterstitialAd(final Activity activity, final String activityName) {
//        Check Interstitial Ad is On or Off
        if (AppConstant.INTERSTITIAL_ADS == 1) {
            // activityName must be non-null, because every branch calls equals on it. An unknown
            // name still shows or loads the ad but navigates nowhere.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);
            } else
                loadAdmobInterstitialAd(activity);
            // When no ad was cached, the field is still null here because the load above is
            // asynchronous. setFullScreenContentCallback then throws NullPointerException, and the
            // catch block navigates straight away without an ad.
            try {
                // This callback is attached in the same pass as show and replaces the default one
                // set at load time. It reloads and then navigates once the ad closes.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        super.onAdDismissedFullScreenContent();
                        Log.d("TAG", "The ad was dismissed.");
                        // The next interstitial is requested before navigating, so a new ad is
                        // loading while the target screen opens.
                        loadAdmobInterstitialAd(activity);
                        // Each name maps to one activity class. The first five targets are started
                        // on top of the current task, so the calling screen stays beneath them.
                        if (activityName.equals("LoanTypeActivity")) {
                            try {
                                Intent intent = new Intent(activity, LoanTypeActivity.class);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("EMICalculatorActivity")) {
                            try {
                                Intent intent = new Intent(activity, EMICalculatorActivity.class);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("LoanDocumentsActivity")) {
                            try {
                                Intent intent = new Intent(activity, LoanDocumentsActivity.class);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("LoanGuideActivity")) {
                            try {
                                Intent intent = new Intent(activity, LoanGuideActivity.class);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("PanCardActivity")) {
                            try {
                                Intent intent = new Intent(activity, PanCardActivity.class);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }  else if (activityName.equals("VerificationActivity")) {
                            try {
                                Intent intent = new Intent(activity, VerificationActivity.class);
                                // The last four targets get a boolean finish extra and start in a
                                // fresh task. FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK
                                // removes every activity already in that task, so the target
                                // becomes its only activity.
                                intent.putExtra("finish", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("ProcessActivity")) {
                            try {
                                Intent intent = new Intent(activity, ProcessActivity.class);
                                intent.putExtra("finish", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("BankInfoActivity")) {
                            try {
                                Intent intent = new Intent(activity, BankInfoActivity.class);
                                intent.putExtra("finish", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("AccountStatementActivity")) {
                            try {
                                Intent intent = new Intent(activity, AccountStatementActivity.class);
                                intent.putExtra("finish", true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // A show failure drops the failed ad, then reloads and navigates as a
                    // dismissal does.
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        super.onAdFailedToShowFullScreenContent(adError);
                        Log.d("TAG", "The ad failed to show.");
                        mInterstitialAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        super.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        super.onAdShowedFullScreenContent();
                        // The field is cleared as soon as the ad appears, which lets the load call
                        // in the dismissal handler pass its null check and request the next ad.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                });
            } catch (NullPointerException e) {
                // Reached when no ad was cached, through the exception from
                // setFullScreenContentCallback. The same name-to-activity mapping runs at once,
                // with the same flags and extras as the dismissal path.
                if (activityName.equals("LoanTypeActivity")) {
                    try {
                        Intent intent = new Intent(activity, LoanTypeActivity.class);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("EMICalculatorActivity")) {
                    try {
                        Intent intent = new Intent(activity, EMICalculatorActivity.class);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("LoanDocumentsActivity")) {
                    try {
                        Intent intent = new Intent(activity, LoanDocumentsActivity.class);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("LoanGuideActivity")) {
                    try {
                        Intent intent = new Intent(activity, LoanGuideActivity.class);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("PanCardActivity")) {
                    try {
                        Intent intent = new Intent(activity, PanCardActivity.class);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                }  else if (activityName.equals("VerificationActivity")) {
                    try {
                        Intent intent = new Intent(activity, VerificationActivity.class);
                        intent.putExtra("finish", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("ProcessActivity")) {
                    try {
                        Intent intent = new Intent(activity, ProcessActivity.class);
                        intent.putExtra("finish", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("BankInfoActivity")) {
                    try {
                        Intent intent = new Intent(activity, BankInfoActivity.class);
                        intent.putExtra("finish", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                } else if (activityName.equals("AccountStatementActivity")) {
                    try {
                        Intent intent = new Intent(activity, AccountStatementActivity.class);
                        intent.putExtra("finish", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } else {
            // With interstitials switched off, the same mapping runs immediately and no ad is
            // loaded.
            if (activityName.equals("LoanTypeActivity")) {
                try {
                    Intent intent = new Intent(activity, LoanTypeActivity.class);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("EMICalculatorActivity")) {
                try {
                    Intent intent = new Intent(activity, EMICalculatorActivity.class);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("LoanDocumentsActivity")) {
                try {
                    Intent intent = new Intent(activity, LoanDocumentsActivity.class);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("LoanGuideActivity")) {
                try {
                    Intent intent = new Intent(activity, LoanGuideActivity.class);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("PanCardActivity")) {
                try {
                    Intent intent = new Intent(activity, PanCardActivity.class);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("VerificationActivity")) {
                try {
                    Intent intent = new Intent(activity, VerificationActivity.class);
                    intent.putExtra("finish", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("ProcessActivity")) {
                try {
                    Intent intent = new Intent(activity, ProcessActivity.class);
                    intent.putExtra("finish", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("BankInfoActivity")) {
                try {
                    Intent intent = new Intent(activity, BankInfoActivity.class);
                    intent.putExtra("finish", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("AccountStatementActivity")) {
                try {
                    Intent intent = new Intent(activity, AccountStatementActivity.class);
                    intent.putExtra("finish", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //    Show Admob Interstitial Ad - Adapter
    public static void showAdmobInterstitialAd(final Activity activity, final String url, final String type) {
//        Check Interstitial Ad is On or Off, and whether an ad is ready
        if (AppConstant.INTERSTITIAL_ADS == 1 && mInterstitialAd != null) {
            // This overload shows only when an ad is already cached; otherwise the else branch
            // opens the link straight away.
            mInterstitialAd.show(activity);
            // The replaced callback makes the ad a gate in front of the link. The link opens only
            // in onAdDismissedFullScreenContent, reached directly or through the show-failure
            // handler.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    super.onAdDismissedFullScreenContent();
                    Log.d("TAG", "The ad was dismissed.");
                    loadAdmobInterstitialAd(activity);
                    // type selects how url is opened. With url, it opens in a custom tab; with
                    // watch, any app handling ACTION_VIEW opens it; any other value opens nothing.
                    // type must be non-null.
                    if (type.equals("url")) {
                        CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                        openCustomTab(activity, customTabsIntent.build(), Uri.parse(url));
                    } else if (type.equals("watch")) {
                        try {
                            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("https://" + url)));
                                // FLAG_ACTIVITY_NEW_TASK starts the viewing app's activity in its
                                // own task rather than on top of this one.
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(myIntent);
                            } else {
                                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(myIntent);
                            }
                        } catch (ActivityNotFoundException e) {
                            // If no installed app handles the URI, the exception is only logged
                            // and the user stays on the current screen.
                            e.printStackTrace();
                        }
                    }
                }

                // If the ad fails to show, the failed ad is dropped, then the method reloads and
                // opens the link as a dismissal does.
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.d("TAG", "The ad failed to show.");
                    mInterstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    super.onAdShowedFullScreenContent();
                    // Clearing the field on display lets the reload in the dismissal handler pass
                    // its null check.
                    mInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }

            });
        } else {
            // Either no ad was ready or the format is off. A load starts only when interstitials
            // are on, and the link opens without waiting for it.
            if (AppConstant.INTERSTITIAL_ADS == 1) {
                loadAdmobInterstitialAd(activity);
            }
            if (type.equals("url")) {
                CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                openCustomTab(activity, customTabsIntent.build(), Uri.parse(url));
            } else if (type.equals("watch")) {
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(("https://" + url)));
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(myIntent);
                    } else {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(myIntent);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //    Rewarded Interstitial Ad : Admob
    public static void loadAdmobRewardedInterstitialAd(Activity activity) {
//        Check Rewarded Interstitial Ad is On or Off
        if (AppConstant.REWARDED_INTERSTITIAL_ADS == 1) {
            // Only a cached ad stops a new request, so a call made while a load is pending starts
            // another one.
            if (mRewardedInterstitialAd == null) {
                isLoadingRewardedInterstitialAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                // The load callback only stores the ad and attaches no full-screen callback; the
                // show methods add theirs before showing.
                RewardedInterstitialAd.load(activity, activity.getString(R.string.rewarded_interstitial_ad_unit_id), adRequest,
                        new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                                Log.d("AdmobAds", "onAdLoaded");
                                mRewardedInterstitialAd = ad;
                                isLoadingRewardedInterstitialAd = false;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d("AdmobAds", "onAdFailedToLoad: " + loadAdError.getMessage());
                                // A failed load leaves the field null and is not retried here; the
                                // next load or show call tries again.
                                mRewardedInterstitialAd = null;
                                isLoadingRewardedInterstitialAd = false;
                            }
                        });
            }
        }
    }

    //    Rewarded Interstitial Ad : Admob
    public static void showAdmobRewardedInterstitialAd(Activity activity) {
        // The dialog is created before the on/off check but is shown only on the load-then-show
        // path.
        mDialog = new ProgressDialog(activity);
//        Check Rewarded Interstitial Ad is On or Off
        if (AppConstant.REWARDED_INTERSTITIAL_ADS == 1) {
            // No cached ad: a non-cancelable dialog blocks the screen while the ad loads, and the
            // ad is shown as soon as it arrives, so one call does both steps.
            if (mRewardedInterstitialAd == null) {
                mDialog.setMessage("Please wait... Loading Rewarded Interstitial Ad!");
                mDialog.setCancelable(false);
                mDialog.show();
                isLoadingRewardedInterstitialAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(activity, activity.getString(R.string.rewarded_interstitial_ad_unit_id), adRequest,
                        new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                                Log.d("AdmobAds", "onAdLoaded");
                                mRewardedInterstitialAd = ad;
                                isLoadingRewardedInterstitialAd = false;
                                // The dialog closes as soon as the load completes, before the ad
                                // is shown.
                                mDialog.dismiss();
                                // On this path, the callback only clears the field and reloads
                                // after the ad, without any navigation.
                                mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("AdmobAds", "onAdShowedFullScreenContent");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        Log.d("AdmobAds", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                                        // Also ad failed to show.
                                        mRewardedInterstitialAd = null;
                                        // The reload after a failed show or a dismissal goes
                                        // through loadAdmobRewardedInterstitialAd, so it still
                                        // respects the on/off flag and the cached-ad check.
                                        loadAdmobRewardedInterstitialAd(activity);
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        mRewardedInterstitialAd = null;
                                        Log.d("AdmobAds", "onAdDismissedFullScreenContent");
                                        loadAdmobRewardedInterstitialAd(activity);
                                    }
                                });
                                // The reward listener only logs that the reward was earned.
                                mRewardedInterstitialAd.show(activity, rewardItem -> {
                                    // Handle the reward.
                                    Log.d("AdmobAds", "The user earned the reward.");
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d("AdmobAds", "onAdFailedToLoad: " + loadAdError.getMessage());
                                mRewardedInterstitialAd = null;
                                isLoadingRewardedInterstitialAd = false;
                                // A failed load only closes the dialog: the user sees no ad, and
                                // the call ends without retrying.
                                mDialog.dismiss();
                            }
                        });
            } else {
                // A cached ad is shown at once with the same clear-and-reload callback as the load
                // path, replacing any callback set by an earlier caller.
                mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("AdmobAds", "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("AdmobAds", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        // Also ad failed to show.
                        mRewardedInterstitialAd = null;
                        loadAdmobRewardedInterstitialAd(activity);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mRewardedInterstitialAd = null;
                        Log.d("AdmobAds", "onAdDismissedFullScreenContent");
                        loadAdmobRewardedInterstitialAd(activity);
                    }
                });
                mRewardedInterstitialAd.show(activity, rewardItem -> {
                    // Handle the reward.
                    Log.d("AdmobAds", "The user earned the reward.");
                });
            }
        }
    }

    //    Show Admob Rewarded Interstitial Ad - Activity Name Wise
    public static void showAdmobRewardedInterstitialAd(final Activity activity, final String activityName) {
        // Same flow as the overload above, but once the ad is over, or cannot be loaded or shown,
        // the user is sent on according to activityName. MainActivity restarts the main screen in
        // a fresh task, OnBackPressed runs Back on the calling activity, and any other name does
        // nothing.
        mDialog = new ProgressDialog(activity);
//        Check Rewarded Interstitial Ad is On or Off
        if (AppConstant.REWARDED_INTERSTITIAL_ADS == 1) {
            // No cached ad: the dialog covers the wait, and navigation is held until the loaded ad
            // is over or the load fails.
            if (mRewardedInterstitialAd == null) {
                mDialog.setMessage("Please wait... Loading Rewarded Interstitial Ad!");
                mDialog.setCancelable(false);
                mDialog.show();
                isLoadingRewardedInterstitialAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();

                RewardedInterstitialAd.load(activity, activity.getString(R.string.rewarded_interstitial_ad_unit_id), adRequest,
                        new RewardedInterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                                Log.d("AdmobAds", "onAdLoaded");
                                mRewardedInterstitialAd = ad;
                                isLoadingRewardedInterstitialAd = false;
                                mDialog.dismiss();
                                // This load-then-show path navigates for activityName after
                                // the ad, as the cached path does, and also when the load fails.
                                mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("AdmobAds", "onAdShowedFullScreenContent");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        Log.d("AdmobAds", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                                        // Also ad failed to show.
                                        mRewardedInterstitialAd = null;
                                        // A failed show falls through to the dismissal handler, so
                                        // the reload and the navigation still happen.
                                        onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        mRewardedInterstitialAd = null;
                                        Log.d("AdmobAds", "onAdDismissedFullScreenContent");
                                        // The next ad is requested before navigating, through the
                                        // load method that checks the on/off flag and the cache.
                                        loadAdmobRewardedInterstitialAd(activity);
                                        // Navigation goes through openAfterRewardedInterstitialAd,
                                        // which this load-then-show path shares with its
                                        // load-failure branch.
                                        openAfterRewardedInterstitialAd(activity, activityName);
                                    }
                                });
                                // The ad is shown straight from the load callback, after the
                                // dialog has already been dismissed.
                                mRewardedInterstitialAd.show(activity, rewardItem -> {
                                    // Handle the reward.
                                    Log.d("AdmobAds", "The user earned the reward.");
                                });
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d("AdmobAds", "onAdFailedToLoad: " + loadAdError.getMessage());
                                mRewardedInterstitialAd = null;
                                isLoadingRewardedInterstitialAd = false;
                                mDialog.dismiss();
                                // Without an ad, the user is still sent on immediately, so a
                                // failed load does not leave them on this screen.
                                openAfterRewardedInterstitialAd(activity, activityName);
                            }
                        });
            } else {
                // Cached ad: shown at once, with the name-based navigation written inline in the
                // dismissal handler instead of calling openAfterRewardedInterstitialAd.
                mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("AdmobAds", "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("AdmobAds", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        // Also ad failed to show: navigates as a dismissal does.
                        mRewardedInterstitialAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    // Navigation for activityName happens after the user dismisses the ad.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mRewardedInterstitialAd = null;
                        Log.d("AdmobAds", "onAdDismissedFullScreenContent");
                        loadAdmobRewardedInterstitialAd(activity);
                        // Adding CLEAR_TOP, NEW_TASK and CLEAR_TASK together drops every activity
                        // in the current task, so the main screen becomes that task's only
                        // activity.
                        if (activityName.equals("MainActivity")) {
                            try {
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                activity.startActivity(intent);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if (activityName.equals("OnBackPressed")) {
                            // Runs the calling activity's Back handling, as if the user had
                            // pressed Back.
                            activity.onBackPressed();
                        }
                    }
                });
                mRewardedInterstitialAd.show(activity, rewardItem -> {
                    // Handle the reward.
                    Log.d("AdmobAds", "The user earned the reward.");
                });
            }
        } else {
//                Navigate...
            if (activityName.equals("MainActivity")) {
                // Rewarded interstitials are switched off: navigation happens right away, with no
                // dialog shown and no load started.
                try {
                    Intent intent = new Intent(activity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (activityName.equals("OnBackPressed")) {
                activity.onBackPressed();
            }
        }
    }

    /** Where the routed rewarded interstitial leads once its ad is over or could not load. */
    private static void openAfterRewardedInterstitialAd(Activity activity, String activityName) {
        // Uses the same two names as the inline branches and sets all three flags in one setFlags
        // call, which gives the same result as the three addFlags calls on a new Intent.
        // activityName must be non-null.
        if (activityName.equals("MainActivity")) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        } else if (activityName.equals("OnBackPressed")) {
            activity.onBackPressed();
        }
    }

    //    Rewarded Ad : Admob
    public static void loadAdmobRewardedAd(Activity activity) {
//        Check Reward Video Ad is On or Off
        if (AppConstant.REWARDED_VIDEO_ADS == 1) {
            // Two guards: a cached ad and a request already in flight each stop a new request, so
            // repeated calls while loading start nothing.
            if (mRewardedAd == null) {
                if (!isLoadingRewardedAd) {
                    // The flag is set before the request is made, so a call arriving before either
                    // callback runs sees it and skips.
                    isLoadingRewardedAd = true;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    RewardedAd.load(activity, activity.getString(R.string.rewarded_ad_unit_id), adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("AdmobAds", loadAdError.getMessage());
                            mRewardedAd = null;
                            isLoadingRewardedAd = false;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                            Log.d("AdmobAds", "onAdLoaded");
                            isLoadingRewardedAd = false;
                        }
                    });
                }
            }
        }
    }

    //    Rewarded Video Ad : Admob
    public static void showAdmobRewardedAd(Activity activity) {
        // The new dialog replaces the shared mDialog field, which the load callbacks below
        // dismiss.
        mDialog = new ProgressDialog(activity);
//        Check Reward Video Ad is On or Off
        if (AppConstant.REWARDED_VIDEO_ADS == 1) {
            // No cached ad: this path sets isLoadingRewardedAd but starts its request without
            // checking it, then shows the ad as soon as it loads, behind a non-cancelable dialog.
            if (mRewardedAd == null) {
                mDialog.setMessage("Please wait... Loading Reward Video Ad!");
                mDialog.setCancelable(false);
                mDialog.show();
                isLoadingRewardedAd = true;
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(activity, activity.getString(R.string.rewarded_ad_unit_id), adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("AdmobAds", loadAdError.getMessage());
                        mRewardedAd = null;
                        isLoadingRewardedAd = false;
                        mDialog.dismiss();
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // The ad is stored before the callback is attached, so the callback can
                        // clear the same field it was loaded into.
                        mRewardedAd = rewardedAd;
                        Log.d("AdmobAds", "onAdLoaded");
                        isLoadingRewardedAd = false;
                        mDialog.dismiss();
                        // This callback clears the cached ad and calls loadAdmobRewardedAd after
                        // the ad closes or fails to show, so the next ad is requested right away.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("AdmobAds", "onAdShowedFullScreenContent");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when fullscreen content failed to show.
                                mRewardedAd = null;
                                Log.d("AdmobAds", "onAdFailedToShowFullScreenContent");
                                loadAdmobRewardedAd(activity);
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mRewardedAd = null;
                                Log.d("AdmobAds", "onAdDismissedFullScreenContent");
                                loadAdmobRewardedAd(activity);
                            }

                        });
                        // The reward listener only logs that the reward was earned.
                        mRewardedAd.show(activity, rewardItem -> {
                            // Handle the reward.
                            Log.d("TAG", "The user earned the reward.");
                        });
                    }
                });
            } else {
                // A cached ad skips the dialog and is shown at once with the same clear-and-reload
                // callback.
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("AdmobAds", "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        mRewardedAd = null;
                        Log.d("AdmobAds", "onAdFailedToShowFullScreenContent");
                        loadAdmobRewardedAd(activity);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mRewardedAd = null;
                        Log.d("AdmobAds", "onAdDismissedFullScreenContent");
                        loadAdmobRewardedAd(activity);
                    }

                });
                mRewardedAd.show(activity, rewardItem -> {
                    // Handle the reward.
                    Log.d("TAG", "The user earned the reward.");
                });
            }
        }
    }

    /**
     * Opens uri in a custom tab pinned to one browser package. If that package is not installed,
     * launchUrl throws ActivityNotFoundException, which is only logged, so nothing opens and no
     * other browser is tried.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri) {
        try {
            String packageName = "com.android.chrome";
            // setPackage pins the intent to the package set above instead of letting the system
            // choose a browser.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException e) {
            // Chrome is not available on this device.
            e.printStackTrace();
        }
    }
}
