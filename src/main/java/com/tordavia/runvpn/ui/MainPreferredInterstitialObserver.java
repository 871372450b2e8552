/*
 * Shows the interstitial once its status turns "ready", unless an ad was already shown in this
 * flow. It then clears the ad, sets is_showed and has Main finish disconnecting.
 */
package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

class MainPreferredInterstitialObserver implements Observer<String> {
    final Main this$0;

    MainPreferredInterstitialObserver(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onChanged(String value) {
        // The three preferred observers each check and set is_showed, so at most one of them shows
        // an ad.
        if (value.equals("ready") && Main.getAdsHolder(this.this$0).mInterstitialAd != null && !this.this$0.is_showed) {
            Main.getAdsHolder(this.this$0).mInterstitialAd.show(this.this$0);
            Main.getAdsHolder(this.this$0).mInterstitialAd = null;
            this.this$0.is_showed = true;
            this.this$0.disconnect_after_shown_ads();
        }
    }
}
