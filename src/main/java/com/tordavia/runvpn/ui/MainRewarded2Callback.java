/*
 * Reacts to the full-screen events of the second rewarded ad slot by updating Main's ad state.
 * When the ad fails to show or is dismissed, it passes false to setAdShowing2, refreshes the state
 * and clears the holder's rewardedAd2. Only dismissal then calls RewardedAdInit2, so after a
 * failed show the slot stays empty.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class MainRewarded2Callback extends FullScreenContentCallback {
    final Main this$0;

    MainRewarded2Callback(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Main.refreshAdState(this.this$0);
        Log.d(this.this$0.TAG, "onAdShowedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Main.setAdShowing2(this.this$0, false);
        Main.refreshAdState(this.this$0);
        Log.d(this.this$0.TAG, "onAdFailedToShowFullScreenContent");
        Main.getAdsHolder(this.this$0).rewardedAd2 = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Main.setAdShowing2(this.this$0, false);
        Main.refreshAdState(this.this$0);
        Main.getAdsHolder(this.this$0).rewardedAd2 = null;
        Log.d(this.this$0.TAG, "onAdDismissedFullScreenContent");
        Main.getAdsHolder(this.this$0).RewardedAdInit2();
    }
}
