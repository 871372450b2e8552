/*
 * Forwards any dialog button press to SplashScreen.onSplashCheckDialogClick, which finishes the
 * splash screen no matter which button was pressed.
 */
package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class SplashCheckDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashScreen screen;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        screen.onSplashCheckDialogClick(dialogInterface,i);


    }



    public SplashCheckDialogClickListener(SplashScreen screen) {
        this.screen = screen;
    }


}
