package com.tordavia.runvpn.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class Main$$ExternalSyntheticLambda5 implements OnUserEarnedRewardListener {
    /**
     * Holds no state, so one shared instance is enough. It passes the earned RewardItem on to
     * static handler $6.
     */
    public static final Main$$ExternalSyntheticLambda5 INSTANCE = new Main$$ExternalSyntheticLambda5();
    private Main$$ExternalSyntheticLambda5() {}

    @Override
    public final void onUserEarnedReward(RewardItem item) {
        Main._lambda$setListenerAdsLoadOrShowAds_disconnect_confirm$6(item);
    }
}
