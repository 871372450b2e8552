/*
 * Timer action that enables the neutral button of Main's disconnect dialog and labels it
 * "Disconnect", so the user can leave after the wait.
 */
package com.tordavia.runvpn.ui;

import android.content.DialogInterface;
import android.widget.Button;

import rx.functions.Action1;

class MainDisconnectUnlockAction implements Action1<Long> {
    final Main activity;
    MainDisconnectUnlockAction(Main activity) { this.activity = activity; }

    @Override public void call(Long aLong) {
        // Nothing happens while no dialog exists.
        if (activity.diconnect_Dialog != null) {
            Button btn_Disconnect_dialog = activity.diconnect_Dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            btn_Disconnect_dialog.setEnabled(true);
            btn_Disconnect_dialog.setText("Disconnect");
        }
    }
}
