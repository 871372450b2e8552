/*
 * Forwards a GDPR dialog button press to SplashScreen.onGdprDialogClick, which dismisses the
 * dialog and either finishes the splash or starts the countdown.
 */
package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class SplashGdprDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashScreen screen;


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        screen.onGdprDialogClick(dialogInterface,i);


    }

    public SplashGdprDialogClickListener(SplashScreen screen) {
        this.screen = screen;
    }


}
