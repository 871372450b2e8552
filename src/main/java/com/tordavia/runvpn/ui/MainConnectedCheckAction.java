package com.tordavia.runvpn.ui;

import android.view.View;

import rx.functions.Action1;

class MainConnectedCheckAction implements Action1<Long> {
    final MainStartTunnelAction this$1;

    MainConnectedCheckAction(MainStartTunnelAction this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void call(Long aLong) {
        // The connected state shows only if the circle is still visible.
        if (this.this$1.this$0.circle.getVisibility() == View.VISIBLE) {
            Main.showConnectedState(this.this$1.this$0);
        }
    }
}
