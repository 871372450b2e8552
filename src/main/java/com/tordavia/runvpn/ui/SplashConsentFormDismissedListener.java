/*
 * Holds the start-up data until the consent form is dismissed, then hands it and any form error to
 * SplashScreen.onConsentFormDismissed, which decides whether to continue or finish.
 */
package com.tordavia.runvpn.ui;

import com.tordavia.runvpn.api.models.Init;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class SplashConsentFormDismissedListener implements ConsentForm.OnConsentFormDismissedListener {
    public final SplashScreen screen;
    public final Init init;

    public SplashConsentFormDismissedListener(SplashScreen screen, Init init) {
        this.screen = screen;
        this.init = init;
    }

    public final void onConsentFormDismissed(FormError formError) {
        screen.onConsentFormDismissed(this.init, formError);
    }
}
