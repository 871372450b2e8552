package com.tordavia.runvpn.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class Main$$ExternalSyntheticLambda3 implements OnUserEarnedRewardListener {
    /**
     * Holds no state, so one shared instance is enough. It passes the earned RewardItem on to
     * static handler $4.
     */
    public static final Main$$ExternalSyntheticLambda3 INSTANCE = new Main$$ExternalSyntheticLambda3();
    private Main$$ExternalSyntheticLambda3() {}

    @Override
    public final void onUserEarnedReward(RewardItem item) {
        Main._lambda$setListenerAdsLoadOrShowAds_disconnect_confirm$4(item);
    }
}
