// Stand-in for the AdMob SDK (an ad service, not rebuilt here).
package com.google.android.gms.ads.rewarded;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
