/*
 * On a click, opens the ServerList activity. The intent is built on the application context but
 * started through the activity, so no new-task flag is needed.
 */
package com.tordavia.runvpn.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class MainSelectServerClickListener implements View.OnClickListener {
    final Main this$0;

    MainSelectServerClickListener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Log.d(this.this$0.TAG, "Click On selectserver !");
        Intent myIntent = new Intent(this.this$0.getApplicationContext(), ServerList.class);
        this.this$0.startActivity(myIntent);
    }
}
