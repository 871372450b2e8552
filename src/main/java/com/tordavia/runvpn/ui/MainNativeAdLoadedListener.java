/*
 * Receives a loaded native ad and records it on Main. When built with selfset, it also puts the ad
 * into the disconnect dialog: it inflates the ad layout, fills it, replaces the frame's content
 * and unlocks the dialog's Disconnect button.
 */
package com.tordavia.runvpn.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tordavia.runvpn.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

class MainNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    final Main activity;
    /**
     * With selfset false the ad is only stored; with true it is also shown at once.
     */
    final boolean selfset;
    MainNativeAdLoadedListener(Main activity, boolean selfset) {
        this.activity = activity;
        this.selfset = selfset;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        Main.setNativeLoaded(activity, true);
        activity.nativeads = nativeAd;
        Log.d(activity.TAG, "Native Ads Loaded");
        if(selfset){
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated without a parent; the frame added below becomes its only parent.
            NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_view, null);
            Main.populateNativeAdView(activity, nativeAd, adView);
            FrameLayout frameLayout = activity.disconnect_layout_view.findViewById(R.id.fram);
            // Removing old views first leaves only the newest ad in the frame when ads load more
            // than once.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            if (activity.diconnect_Dialog != null) {
                Button btn_Disconnect_dialog = activity.diconnect_Dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                btn_Disconnect_dialog.setEnabled(true);
                btn_Disconnect_dialog.setText("Disconnect");
            }
        }
    }
}
