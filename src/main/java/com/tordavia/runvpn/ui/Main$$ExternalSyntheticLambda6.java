package com.tordavia.runvpn.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class Main$$ExternalSyntheticLambda6 implements OnUserEarnedRewardListener {
    /**
     * Holds no state, so one shared instance is enough. It passes the earned RewardItem on to
     * static handler $7.
     */
    public static final Main$$ExternalSyntheticLambda6 INSTANCE = new Main$$ExternalSyntheticLambda6();
    private Main$$ExternalSyntheticLambda6() {}

    @Override
    public final void onUserEarnedReward(RewardItem item) {
        Main._lambda$setListenerAdsLoadOrShowAds_disconnect_confirm$7(item);
    }
}
