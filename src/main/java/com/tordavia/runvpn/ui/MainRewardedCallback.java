/*
 * Reacts to the full-screen events of the first rewarded ad slot by updating Main's ad state. When
 * the ad fails to show or is dismissed, it passes false to setAdShowing, refreshes the state and
 * clears the holder's rewardedAd. Only dismissal then calls RewardedAdInit, so after a failed show
 * the slot stays empty.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class MainRewardedCallback extends FullScreenContentCallback {
    final Main this$0;

    MainRewardedCallback(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Main.refreshAdState(this.this$0);
        Log.d(this.this$0.TAG, "onAdShowedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Main.setAdShowing(this.this$0, false);
        Main.refreshAdState(this.this$0);
        Log.d(this.this$0.TAG, "onAdFailedToShowFullScreenContent");
        Main.getAdsHolder(this.this$0).rewardedAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Main.setAdShowing(this.this$0, false);
        Main.refreshAdState(this.this$0);
        Main.getAdsHolder(this.this$0).rewardedAd = null;
        Log.d(this.this$0.TAG, "onAdDismissedFullScreenContent");
        Main.getAdsHolder(this.this$0).RewardedAdInit();
    }
}
