/*
 * Shows the rewarded interstitial once its status turns "ready", unless an ad was already shown in
 * this flow. It then clears the ad, sets is_showed and has Main finish disconnecting.
 */
package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

class MainPreferredRewardedInterstitialObserver implements Observer<String> {
    final Main this$0;

    MainPreferredRewardedInterstitialObserver(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onChanged(String value) {
        // The is_showed check stops this observer when another preferred observer has already
        // shown an ad.
        if (value.equals("ready") && Main.getAdsHolder(this.this$0).rewardedInterstitialAd != null && !this.this$0.is_showed) {
            // The reward callback is empty, so an earned reward has no effect.
            Main.getAdsHolder(this.this$0).rewardedInterstitialAd.show(this.this$0, rewardItem -> {
            });
            Main.getAdsHolder(this.this$0).rewardedInterstitialAd = null;
            this.this$0.is_showed = true;
            this.this$0.disconnect_after_shown_ads();
        }
    }
}
