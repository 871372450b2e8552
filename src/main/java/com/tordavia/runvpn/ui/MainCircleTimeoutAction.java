/*
 * Timer action that hides Main's loading circle when it fires, but only if the circle is still
 * visible at that moment.
 */
package com.tordavia.runvpn.ui;

import android.view.View;

import rx.functions.Action1;

class MainCircleTimeoutAction implements Action1<Long> {
    final Main activity;
    MainCircleTimeoutAction(Main activity) { this.activity = activity; }

    @Override public void call(Long aLong) {
        if (activity.circle.getVisibility() == View.VISIBLE) {
            Main.hideLoadingCircle(activity);
        }
    }
}
