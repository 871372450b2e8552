/*
 * Handles the reward event of the first rewarded interstitial slot. It reads nothing from the
 * RewardItem and logs under Main's TAG.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class MainRewardedInterstitialRewardListener implements OnUserEarnedRewardListener {
    final Main this$0;

    MainRewardedInterstitialRewardListener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Logs only. Nothing is granted for the rewarded interstitial here.
        Log.d(this.this$0.TAG, "The user earned the reward.");
    }
}
