/*
 * Dialog button listener with an empty body, so a click adds nothing to the dialog's own handling.
 */
package com.tordavia.runvpn.ui;

import android.content.DialogInterface;

class MainNoInternetCancelListener implements DialogInterface.OnClickListener {
    final Main this$0;

    MainNoInternetCancelListener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
