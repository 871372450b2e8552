package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

public final class MainRetryStartListener implements DialogInterface.OnClickListener {
    public final Main activity;

    public MainRetryStartListener(Main activity) {
        this.activity = activity;
    }

    /**
     * Forwards the clicked dialog and button index to Main's startV2Ray dialog handler.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.onRetryStartClick(dialog, which);
    }
}
