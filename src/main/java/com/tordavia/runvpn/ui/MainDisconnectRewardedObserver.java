/*
 * Watches the rewarded ad's load status during disconnect. On "ready" with an ad held, it shows
 * the ad, drops it and sets is_showed, and Main then finishes disconnecting.
 */
package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

class MainDisconnectRewardedObserver implements Observer<String> {
    final Main this$0;

    MainDisconnectRewardedObserver(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onChanged(String value) {
        if (value.equals("ready") && Main.getAdsHolder(this.this$0).rewardedAd != null) {
            // The reward callback is empty, so an earned reward changes nothing here.
            Main.getAdsHolder(this.this$0).rewardedAd.show(this.this$0, rewardItem -> {
            });
            Main.getAdsHolder(this.this$0).rewardedAd = null;
            this.this$0.is_showed = true;
            this.this$0.disconnect_after_shown_ads();
        }
    }
}
