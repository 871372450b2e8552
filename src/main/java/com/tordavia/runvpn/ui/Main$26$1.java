package com.tordavia.runvpn.ui;

import rx.functions.Action1;

class Main$26$1 implements Action1<Long> {
    final /* synthetic */ Main$26 this$1;

    Main$26$1(Main$26 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void call(Long aLong) {
        // 0 is View.VISIBLE, so the connected state shows only if the circle is still visible.
        if (this.this$1.this$0.circle.getVisibility() == 0) {
            Main.showConnectedState(this.this$1.this$0);
        }
    }
}
