/*
 * Forwards the VPN warning button to SplashScreen.onVpnCheckDialogClick, which closes the app
 * while a VPN is still active or resumes startup once it is off.
 */
package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class SplashVpnCheckDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashScreen screen;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        screen.onVpnCheckDialogClick(dialogInterface,i);


    }



    public SplashVpnCheckDialogClickListener(SplashScreen screen) {
        this.screen = screen;
    }


}
