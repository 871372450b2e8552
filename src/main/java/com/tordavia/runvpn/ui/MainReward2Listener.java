/*
 * Reward listener that logs each earned reward under the fixed tag "TAG" and reads the reward's
 * amount and type into local variables.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class MainReward2Listener implements OnUserEarnedRewardListener {
    final Main this$0;

    MainReward2Listener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("TAG", "The user earned the reward.");
        int rewardAmount = rewardItem.getAmount();
        String rewardType = rewardItem.getType();
    }
}
