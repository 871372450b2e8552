package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class Main$$ExternalSyntheticLambda2 implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so this one shared instance serves every dialog. It forwards clicks to the
     * static stopV2ray handler.
     */
    public static final Main$$ExternalSyntheticLambda2 INSTANCE = new Main$$ExternalSyntheticLambda2();
    private Main$$ExternalSyntheticLambda2() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Main._lambda$stopV2ray$3(dialog, which);
    }
}
