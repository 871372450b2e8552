package com.tordavia.runvpn.ui;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class Main$$ExternalSyntheticLambda4 implements OnUserEarnedRewardListener {
    /**
     * Holds no state, so one shared instance is enough. It passes the earned RewardItem on to
     * static handler $5.
     */
    public static final Main$$ExternalSyntheticLambda4 INSTANCE = new Main$$ExternalSyntheticLambda4();
    private Main$$ExternalSyntheticLambda4() {}

    @Override
    public final void onUserEarnedReward(RewardItem item) {
        Main._lambda$setListenerAdsLoadOrShowAds_disconnect_confirm$5(item);
    }
}
