/*
 * Timer action that hides the loading circle and shows the connect button in its place, with no
 * visibility check.
 */
package com.tordavia.runvpn.ui;

import android.view.View;

import rx.functions.Action1;

class MainHideCircleAction implements Action1<Long> {
    final Main activity;
    MainHideCircleAction(Main activity) { this.activity = activity; }

    @Override public void call(Long aLong) {
        activity.circle.setVisibility(View.GONE);
        activity.connect.setVisibility(View.VISIBLE);
    }
}
