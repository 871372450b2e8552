package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class Main$$ExternalSyntheticLambda1 implements DialogInterface.OnClickListener {
    public final Main activity;

    public Main$$ExternalSyntheticLambda1(Main activity) {
        this.activity = activity;
    }

    /**
     * Forwards the clicked dialog and button index to Main's stopV2ray dialog handler.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity._lambda$stopV2ray$2$com_tordavia_runvpn_ui_Main(dialog, which);
    }
}
