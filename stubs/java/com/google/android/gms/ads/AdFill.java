// Stand-in for Google Mobile Ads (not served; no network ads here): the one place that delivers loads and "shows" ads.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.util.function.Consumer;

/** Public only because the ad classes live in sub-packages; not part of the real SDK's API. */
public final class AdFill {
    private static final int ERROR_CODE_NO_FILL = 3;

    private static final RewardItem COINS = new RewardItem() {
        @Override public int getAmount() { return 1; }
        @Override public String getType() { return "coins"; }
    };

    private AdFill() {}

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Posts to the main looper: onFill when MobileAds.setFillForTests(true), else a "No fill." error. */
    public static void load(Runnable onFill, Consumer<LoadAdError> onNoFill) {
        post(() -> {
            if (MobileAds.isFillForTests()) {
                onFill.run();
            } else {
                onNoFill.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
            }
        });
    }

    /** There is no ad UI: shown, rewarded (if a listener is given), dismissed, all at once. */
    public static void show(FullScreenContentCallback callback, OnUserEarnedRewardListener rewardListener) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(COINS);
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
