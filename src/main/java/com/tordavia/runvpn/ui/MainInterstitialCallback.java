/*
 * Full-screen callback for an interstitial tracked by Main's first showing flag. Dismissal and a
 * failure to show both clear that flag. Every event refreshes Main's ad state.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class MainInterstitialCallback extends FullScreenContentCallback {
    final Main this$0;

    MainInterstitialCallback(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d(this.this$0.TAG, "ads inter dismised");
        // The flag is cleared before refreshAdState runs, in that order.
        Main.setAdShowing(this.this$0, false);
        Main.refreshAdState(this.this$0);
        super.onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d(this.this$0.TAG, "ads inter fail to show");
        // A failed show is handled like a dismissal, so the flag is cleared even when the ad never
        // appeared.
        Main.setAdShowing(this.this$0, false);
        Main.refreshAdState(this.this$0);
        super.onAdFailedToShowFullScreenContent(adError);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d(this.this$0.TAG, "ads inter showen");
        // Showing leaves the flag as it is; only the end of the ad clears it.
        Main.refreshAdState(this.this$0);
        super.onAdShowedFullScreenContent();
    }
}
