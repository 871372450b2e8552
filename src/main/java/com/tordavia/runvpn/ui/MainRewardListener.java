/*
 * Logs that the user earned a rewarded ad's reward and reads the reward's amount and type into
 * local variables.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class MainRewardListener implements OnUserEarnedRewardListener {
    /**
     * The Main activity that this listener was created for.
     */
    final Main this$0;

    MainRewardListener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("TAG", "The user earned the reward.");
        int rewardAmount = rewardItem.getAmount();
        String rewardType = rewardItem.getType();
    }
}
