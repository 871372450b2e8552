// Stand-in for Google Mobile Ads (not served; no network ads here): SDK start-up and the test switch for fill.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static volatile boolean fillForTests;

    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            AdFill.post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    public static void setFillForTests(boolean fill) {
        fillForTests = fill;
    }

    public static boolean isFillForTests() {
        return fillForTests;
    }
}
