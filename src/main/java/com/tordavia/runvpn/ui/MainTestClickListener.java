/*
 * On a click, shows a wait message in testText and starts a delay test of the selected server. The
 * view model posts the result later on the main thread.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;
import android.view.View;

class MainTestClickListener implements View.OnClickListener {
    final Main this$0;

    MainTestClickListener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Log.d(this.this$0.TAG, "Click On Test !");
        this.this$0.testText.setText("Please Wait , Testing Your Ping !");
        this.this$0.mainViewModel.testCurrentServerRealPing();
    }
}
