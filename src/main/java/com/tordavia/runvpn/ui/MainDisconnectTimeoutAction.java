/*
 * Timer action that has Main finish disconnecting when it fires, whether or not an ad was shown.
 */
package com.tordavia.runvpn.ui;

import rx.functions.Action1;

class MainDisconnectTimeoutAction implements Action1<Long> {
    final Main activity;
    MainDisconnectTimeoutAction(Main activity) { this.activity = activity; }

    @Override public void call(Long aLong) {
        activity.disconnect_after_shown_ads();
    }
}
