// Stand-in for Google Mobile Ads (not served; no network ads here): events of a banner or native ad load.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {}

    public void onAdLoaded() {}
}
