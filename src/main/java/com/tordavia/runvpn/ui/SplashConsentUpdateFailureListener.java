/*
 * Reports a failed consent status request to SplashScreen.onConsentInfoUpdateFailed, which starts
 * the countdown anyway, so a consent error does not stop startup.
 */
package com.tordavia.runvpn.ui;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class SplashConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final SplashScreen screen;

    public SplashConsentUpdateFailureListener(SplashScreen screen) {
        this.screen = screen;
    }

    public final void onConsentInfoUpdateFailure(FormError formError) {
        screen.onConsentInfoUpdateFailed(formError);
    }
}
