/*
 * Redraws Main's connect controls each time the tunnel's running state changes, after resetting
 * the auto turn-off. On connect, it starts a ping test of the current server when show_tick is
 * set. Otherwise it shows the connected animation, enables the test control and loads a native ad.
 * On disconnect, it shows the off animation, greys the button, hides boost and disables testing.
 */
package com.tordavia.runvpn.ui;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.tordavia.runvpn.R;

class MainConnectionStateObserver implements Observer<Boolean> {
    final Main activity;
    MainConnectionStateObserver(Main activity) { this.activity = activity; }

    @Override
    public void onChanged(@Nullable Boolean aBoolean) {
        Main.resetAutoTurnOff(activity);
        // Stores the new state on the holder returned by getAdsHolder.
        Main.getAdsHolder(activity).is_connected = aBoolean;
        Log.d(activity.TAG, "State Connect Change to " + aBoolean);
        if (aBoolean) {
            // With show_tick the connected UI is not drawn here; only the ping test starts.
            if (activity.show_tick) {
                activity.mainViewModel.testCurrentServerRealPing();
            } else {
                Main.hideLoadingCircle(activity);
                activity.connectBtn.setAnimation(R.raw.checked);
                // The checked animation plays slowly and loops for as long as the tunnel stays
                // connected.
                activity.connectBtn.setSpeed(0.2f);
                activity.connectBtn.loop(true);
                activity.connectBtn.playAnimation();
                activity.setTestState(activity.getString(R.string.connection_connected));
                activity.test.setFocusable(true);
                activity.test.setClickable(true);
                // The false argument is passed on to nativeInit as is.
                activity.nativeInit(false);
                // The boost button shows only when the API config enables boost, and it is hidden
                // otherwise.
                if(Main.getAdsHolder(activity).api_init.getConfig().isBoost()){
                    activity.boost.setVisibility(View.VISIBLE);
                }else{
                    activity.boost.setVisibility(View.GONE);
                }
            }
        } else {
            activity.boost.setVisibility(View.GONE);
            Main.hideLoadingCircle(activity);
            activity.connectBtn.setAnimation(R.raw.off);
            activity.connectBtn.playAnimation();
            // The button tint is set to the unselected colour so the control reads as off.
            activity.connect.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorUnselected)));
            activity.setTestState(activity.getString(R.string.connection_not_connected));
            // Testing is disabled while there is no tunnel to test.
            activity.test.setFocusable(false);
            activity.test.setClickable(false);
        }


    }
}
