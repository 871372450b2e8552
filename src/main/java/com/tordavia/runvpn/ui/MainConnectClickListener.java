/*
 * Handles the connect button. Once VPN permission is granted, a click stops the tunnel if it runs.
 * Otherwise it marks Main as connecting and syncs with the API before the tunnel starts. Without
 * permission, it asks the user for it.
 */
package com.tordavia.runvpn.ui;

import android.content.Intent;
import android.net.VpnService;
import android.util.Log;
import android.view.View;

import com.tordavia.runvpn.api.Client;

class MainConnectClickListener implements View.OnClickListener {
    final Main this$0;

    MainConnectClickListener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Log.d(this.this$0.TAG, "Click On Connect !");
        // VpnService.prepare returns null once this app holds VPN permission; otherwise the
        // returned intent opens the system consent screen, whose result comes back under
        // REQUEST_CODE_VPN_PERMISSION.
        Intent intent = VpnService.prepare(this.this$0.getApplicationContext());
        if (intent == null) {
            if (this.this$0.mainViewModel.isRunning().getValue().booleanValue()) {
                this.this$0.stopV2ray();
                return;
            }
            // show_tick makes MainConnectionStateObserver start a ping test instead of drawing the
            // connected state at once.
            this.this$0.show_tick = true;
            Main.markConnecting(this.this$0);
            // MainSyncCallback receives the sync answer and carries the connect on.
            Client.getApi(this.this$0.getApplicationContext()).sync(false).enqueue(new MainSyncCallback(this));
        } else {
            this.this$0.startActivityForResult(intent, this.this$0.REQUEST_CODE_VPN_PERMISSION);
        }
    }
}
