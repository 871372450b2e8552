package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class MainDisconnectClickListener implements DialogInterface.OnClickListener {
    public final Main activity;

    public MainDisconnectClickListener(Main activity) {
        this.activity = activity;
    }

    /**
     * Forwards the clicked dialog and button index to Main's stopV2ray dialog handler.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.onDisconnectClick(dialog, which);
    }
}
