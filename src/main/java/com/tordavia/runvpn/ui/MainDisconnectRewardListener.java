package com.tordavia.runvpn.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class MainDisconnectRewardListener implements OnUserEarnedRewardListener {
    /**
     * Holds no state, so one shared instance is enough. It passes the earned RewardItem on to
     * Main.onDisconnectAdReward.
     */
    public static final MainDisconnectRewardListener INSTANCE = new MainDisconnectRewardListener();
    private MainDisconnectRewardListener() {}

    @Override
    public final void onUserEarnedReward(RewardItem item) {
        Main.onDisconnectAdReward(item);
    }
}
