package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class Main$$ExternalSyntheticLambda0 implements DialogInterface.OnClickListener {
    public final Main activity;

    public Main$$ExternalSyntheticLambda0(Main activity) {
        this.activity = activity;
    }

    /**
     * Forwards the clicked dialog and button index to Main's startV2Ray dialog handler.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity._lambda$startV2Ray$1$com_tordavia_runvpn_ui_Main(dialog, which);
    }
}
