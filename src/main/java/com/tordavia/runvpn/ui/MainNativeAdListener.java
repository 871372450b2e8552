/*
 * Handles a native ad that fails to load. It logs the error and, if Main's disconnect dialog
 * exists, enables its neutral button labelled "Disconnect", so the failed ad does not hold the
 * user back.
 */
package com.tordavia.runvpn.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

class MainNativeAdListener extends AdListener {
    final Main activity;
    MainNativeAdListener(Main activity) { this.activity = activity; }

    @Override public void onAdFailedToLoad(LoadAdError error) {
        Log.d(activity.TAG, "Native Ads error " + error.getMessage());
        if (activity.diconnect_Dialog != null) {
            Button btn_Disconnect_dialog = activity.diconnect_Dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            btn_Disconnect_dialog.setEnabled(true);
            btn_Disconnect_dialog.setText("Disconnect");
        }
    }
}
