/*
 * Holds the start-up data until the consent status request succeeds, then passes it to
 * SplashScreen.onConsentInfoUpdated, which shows the consent form if one is available or starts
 * the countdown.
 */
package com.tordavia.runvpn.ui;

import com.tordavia.runvpn.api.models.Init;
import com.google.android.ump.ConsentInformation;

public final class SplashConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final SplashScreen screen;
    public final Init init;

    public SplashConsentUpdateSuccessListener(SplashScreen screen,Init init) {
        this.screen = screen;
        this.init = init;
    }

    public final void onConsentInfoUpdateSuccess() {
        screen.onConsentInfoUpdated(this.init);
    }
}
