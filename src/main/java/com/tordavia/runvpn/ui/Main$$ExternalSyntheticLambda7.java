package com.tordavia.runvpn.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class Main$$ExternalSyntheticLambda7 implements OnUserEarnedRewardListener {
    /**
     * Holds no state, so one shared instance is enough. It passes the earned RewardItem on to
     * static handler $8.
     */
    public static final Main$$ExternalSyntheticLambda7 INSTANCE = new Main$$ExternalSyntheticLambda7();
    private Main$$ExternalSyntheticLambda7() {}

    @Override
    public final void onUserEarnedReward(RewardItem item) {
        Main._lambda$setListenerAdsLoadOrShowAds_disconnect_confirm$8(item);
    }
}
