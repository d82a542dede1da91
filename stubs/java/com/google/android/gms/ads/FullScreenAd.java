// Stand-in for the AdMob SDK (an ad service, not rebuilt here). What the three full-screen ad
// kinds share: a load answers later on the main looper (an ad, or an error for an empty unit
// id), and show() only starts the ad; its events then arrive on the main looper, as from a user
// who watches it (earning the reward, for the rewarded kinds) and closes it. An ad shows once:
// showing it again fails to show.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Consumer;

public abstract class FullScreenAd {

    private static final Handler mainThread = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;
    private boolean shown;

    protected static void answerLater(String adUnitId, Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        mainThread.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) onFailed.accept(new LoadAdError("Invalid ad unit id"));
            else onLoaded.run();
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void play(OnUserEarnedRewardListener rewardListener) {
        boolean again = shown;
        shown = true;
        mainThread.post(() -> {
            if (again) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
                return;
            }
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (callback != null) callback.onAdImpression();
            if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem() { });
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
