/*
 * Starts the tunnel when called, ignoring the Long it receives. It first calls
 * Main.resetAutoTurnOff. It starts V2Ray only if VPN permission is already granted, and then shows
 * the connected state if isRunning already reads true.
 */
package com.tordavia.runvpn.ui;

import android.content.Intent;
import android.net.VpnService;

import com.tordavia.runvpn.service.V2RayServiceManager;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class MainStartTunnelAction implements Action1<Long> {
    final Main this$0;

    MainStartTunnelAction(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void call(Long aLong) {
        Main.resetAutoTurnOff(this.this$0);
        // prepare returns null once the user has granted this app VPN permission. Otherwise the
        // intent opens the system consent dialog, whose answer returns to Main under
        // REQUEST_CODE_VPN_PERMISSION.
        Intent intent = VpnService.prepare(this.this$0);
        if (intent != null) {
            this.this$0.startActivityForResult(intent, this.this$0.REQUEST_CODE_VPN_PERMISSION);
            return;
        }
        V2RayServiceManager.INSTANCE.startV2Ray(this.this$0.getApplicationContext());
        if (this.this$0.mainViewModel.isRunning().getValue() != null && this.this$0.mainViewModel.isRunning().getValue().booleanValue()) {
            Main.showConnectedState(this.this$0);
        }
        // After 15000 ms, MainConnectedCheckAction runs on the main thread. The subscription is
        // kept in auto_turn_off_icon.
        this.this$0.auto_turn_off_icon = Observable.timer(15000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainConnectedCheckAction(this));
    }
}
