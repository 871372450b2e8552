/*
 * Reacts to the full-screen events of the first rewarded interstitial slot. A failed show and a
 * dismissal take the same steps: clear the holder's rewardedInterstitialAd, pass false to
 * setAdShowing, refresh Main's ad state, then call RewardedInterstitialAdInit. A failure also logs
 * the AdError's message.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class MainRewardedInterstitialCallback extends FullScreenContentCallback {
    final Main this$0;

    MainRewardedInterstitialCallback(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Main.refreshAdState(this.this$0);
        Log.d(this.this$0.TAG, "onAdShowedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d(this.this$0.TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
        // The slot is nulled before the init call so it never keeps the spent ad.
        // MainRewardedPreferredInterstitialObserver only shows a non-null rewardedInterstitialAd.
        Main.getAdsHolder(this.this$0).rewardedInterstitialAd = null;
        Main.setAdShowing(this.this$0, false);
        Main.refreshAdState(this.this$0);
        Main.getAdsHolder(this.this$0).RewardedInterstitialAdInit();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Main.getAdsHolder(this.this$0).rewardedInterstitialAd = null;
        Main.setAdShowing(this.this$0, false);
        Main.refreshAdState(this.this$0);
        Log.d(this.this$0.TAG, "onAdDismissedFullScreenContent");
        Main.getAdsHolder(this.this$0).RewardedInterstitialAdInit();
    }
}
