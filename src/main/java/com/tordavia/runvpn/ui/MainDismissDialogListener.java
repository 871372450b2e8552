package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class MainDismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so this one shared instance serves every dialog. It forwards clicks to the
     * static stopV2ray handler.
     */
    public static final MainDismissDialogListener INSTANCE = new MainDismissDialogListener();
    private MainDismissDialogListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Main.dismissDialog(dialog, which);
    }
}
