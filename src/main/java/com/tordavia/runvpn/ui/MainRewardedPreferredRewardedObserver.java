/*
 * When the rewarded ad's status changes to "ready", it shows the held ad unless Main's is_showed
 * is set. It then nulls the slot, sets is_showed so no second ad is shown, and calls
 * disconnect_after_shown_ads.
 */
package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

class MainRewardedPreferredRewardedObserver implements Observer<String> {
    final Main this$0;

    MainRewardedPreferredRewardedObserver(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onChanged(String value) {
        if (value.equals("ready") && Main.getAdsHolder(this.this$0).rewardedAd != null && !this.this$0.is_showed) {
            Main.getAdsHolder(this.this$0).rewardedAd.show(this.this$0, rewardItem -> {
            });
            Main.getAdsHolder(this.this$0).rewardedAd = null;
            this.this$0.is_showed = true;
            this.this$0.disconnect_after_shown_ads();
        }
    }
}
