/*
 * Shows the rewarded ad once its status turns "ready", unless an ad was already shown in this
 * flow. It then sets is_showed, clears the ad and has Main finish disconnecting.
 */
package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

class MainPreferredRewardedObserver implements Observer<String> {
    final Main this$0;

    MainPreferredRewardedObserver(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onChanged(String value) {
        if (value.equals("ready") && Main.getAdsHolder(this.this$0).rewardedAd != null && !this.this$0.is_showed) {
            // The reward callback is empty, so an earned reward has no effect.
            Main.getAdsHolder(this.this$0).rewardedAd.show(this.this$0, rewardItem -> {
            });
            this.this$0.is_showed = true;
            Main.getAdsHolder(this.this$0).rewardedAd = null;
            this.this$0.disconnect_after_shown_ads();
        }
    }
}
