/*
 * Opens the navigation drawer, then may show an ad chosen by the API's ad settings.
 * "interstitial", "rewarded_interstitial" and "rewarded" each name one format.
 * "rewarded_preferred" and "preferred" try a rewarded interstitial first, then a rewarded ad, and
 * they differ only in their fallback.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;
import android.view.Gravity;
import android.view.View;

class MainMenuClickListener implements View.OnClickListener {
    final Main activity;
    MainMenuClickListener(Main activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        Log.d(activity.TAG, "Click On leftMenuBtn !");
        activity.drawer.openDrawer(Gravity.START);
        // The type picks the format and the menu button setting works as the on/off switch.
        String ads_menu_status = Main.getAdsHolder(activity).api_init.getAds().getMenuButtonType();
        String settings = Main.getAdsHolder(activity).api_init.getAds().getMenuButton();
        // Both settings must allow it: the switch must be "on" and the type anything but "off"; a
        // type matching none of the cases below shows nothing.
        if (settings.equals("on") && !ads_menu_status.equals("off")) {
            if (ads_menu_status.equals("interstitial")) {
                Main.showInterstitial(activity);
            }
            if (ads_menu_status.equals("rewarded_interstitial")) {
                Main.showRewardedInterstitial(activity);
            }
            if (ads_menu_status.equals("rewarded")) {
                Main.showRewarded(activity);
            }
            if (ads_menu_status.equals("rewarded_preferred")) {
                if (Main.getAdsHolder(activity).rewardedInterstitialAd != null) {
                    Main.showRewardedInterstitial(activity);
                } else if (Main.getAdsHolder(activity).rewardedAd != null) {
                    Main.showRewarded(activity);
                } else {
                    Main.getAdsHolder(activity).RewardedInterstitialAdInit();
                    Main.getAdsHolder(activity).RewardedAdInit();
                }
            }
            if (ads_menu_status.equals("preferred")) {
                if (Main.getAdsHolder(activity).rewardedInterstitialAd != null) {
                    Main.showRewardedInterstitial(activity);
                } else if (Main.getAdsHolder(activity).rewardedAd != null) {
                    Main.showRewarded(activity);
                } else {
                    // Here the interstitial is the fallback, so this type shows an interstitial
                    // instead of only loading ads.
                    Main.showInterstitial(activity);
                }
            }
        }
    }
}
