/*
 * Reacts to the full-screen events of the second rewarded interstitial slot. Unlike the
 * rewarded-ad callbacks, a failed show is handled like a dismissal. Both clear the holder's
 * rewardedInterstitialAd2, pass false to setAdShowing2, refresh Main's ad state and then call
 * RewardedInterstitialAdInit2. A failure also logs the AdError's message.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class MainRewardedInterstitial2Callback extends FullScreenContentCallback {
    final Main this$0;

    MainRewardedInterstitial2Callback(Main this$0) {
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
        Main.getAdsHolder(this.this$0).rewardedInterstitialAd2 = null;
        Main.setAdShowing2(this.this$0, false);
        Main.refreshAdState(this.this$0);
        Main.getAdsHolder(this.this$0).RewardedInterstitialAdInit2();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Main.getAdsHolder(this.this$0).rewardedInterstitialAd2 = null;
        Main.setAdShowing2(this.this$0, false);
        Main.refreshAdState(this.this$0);
        Log.d(this.this$0.TAG, "onAdDismissedFullScreenContent");
        Main.getAdsHolder(this.this$0).RewardedInterstitialAdInit2();
    }
}
