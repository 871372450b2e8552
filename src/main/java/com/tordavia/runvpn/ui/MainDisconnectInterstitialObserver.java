/*
 * Watches the interstitial's load status during disconnect. When it reports "ready" and an ad is
 * held, it shows the ad, drops it and sets is_showed. Main then finishes disconnecting.
 */
package com.tordavia.runvpn.ui;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

class MainDisconnectInterstitialObserver implements Observer<String> {
    final Main activity;
    MainDisconnectInterstitialObserver(Main activity) { this.activity = activity; }

    @Override
    public void onChanged(@Nullable String status) {
        if (status.equals("ready") && Main.getAdsHolder(activity).mInterstitialAd != null) {
            Main.getAdsHolder(activity).mInterstitialAd.show(activity);
            // Clearing the field keeps the same ad from being shown a second time.
            Main.getAdsHolder(activity).mInterstitialAd = null;
            activity.is_showed = true;
            activity.disconnect_after_shown_ads();
        }
    }
}
