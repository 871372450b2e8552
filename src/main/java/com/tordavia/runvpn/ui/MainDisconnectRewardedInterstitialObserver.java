package com.tordavia.runvpn.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

class MainDisconnectRewardedInterstitialObserver implements Observer<String> {
    final Main activity;
    MainDisconnectRewardedInterstitialObserver(Main activity) { this.activity = activity; }

    @Override
    public void onChanged(@Nullable String status) {
        // Follows the same flow as MainDisconnectInterstitialObserver, but for the rewarded
        // interstitial. The reward callback is empty, so an earned reward has no effect here.
        if (status.equals("ready") && Main.getAdsHolder(activity).rewardedInterstitialAd != null) {
            Main.getAdsHolder(activity).rewardedInterstitialAd.show(activity, rewardItem -> { });
            Main.getAdsHolder(activity).rewardedInterstitialAd = null;
            activity.is_showed = true;
            activity.disconnect_after_shown_ads();
        }
    }
}
