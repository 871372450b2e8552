// Stand-in for Google Mobile Ads (not served; no network ads here): the one place that delivers loads and "shows" ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.util.function.Consumer;

/** Public only because the ad classes live in sub-packages; not part of the real SDK's API. */
public final class AdFill {
    private static final int ERROR_CODE_NETWORK_ERROR = 2;
    private static final int ERROR_CODE_NO_FILL = 3;

    private static final RewardItem COINS = new RewardItem() {
        @Override public int getAmount() { return 1; }
        @Override public String getType() { return "coins"; }
    };

    private AdFill() {}

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Posts to the main looper: with no network connected a network error with no response, else onFill
     * when MobileAds.setFillForTests(true), else a "No fill." error.
     */
    public static void load(Context context, Runnable onFill, Consumer<LoadAdError> onNoFill) {
        post(() -> {
            NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                onNoFill.accept(new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error.", null));
            } else if (MobileAds.isFillForTests()) {
                onFill.run();
            } else {
                onNoFill.accept(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", new ResponseInfo()));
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
