/*
 * When the rewarded interstitial's status changes to "ready", it shows the held ad unless Main's
 * is_showed is set. It then clears the slot and calls disconnect_after_shown_ads.
 */
package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

class MainRewardedPreferredInterstitialObserver implements Observer<String> {
    final Main this$0;

    MainRewardedPreferredInterstitialObserver(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onChanged(String value) {
        if (value.equals("ready") && Main.getAdsHolder(this.this$0).rewardedInterstitialAd != null && !this.this$0.is_showed) {
            Main.getAdsHolder(this.this$0).rewardedInterstitialAd.show(this.this$0, rewardItem -> {
            });
            // is_showed is set right after show, so a later "ready" change does not show a second
            // ad.
            this.this$0.is_showed = true;
            Main.getAdsHolder(this.this$0).rewardedInterstitialAd = null;
            this.this$0.disconnect_after_shown_ads();
        }
    }
}
