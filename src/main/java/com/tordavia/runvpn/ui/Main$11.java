package com.tordavia.runvpn.ui;

import android.view.View;

import rx.functions.Action1;

class Main$11 implements Action1<Long> {
    final Main activity;
    Main$11(Main activity) { this.activity = activity; }

    @Override public void call(Long aLong) {
        // Acts only while the circle is still showing, so a tick arriving after it was hidden does
        // nothing.
        if (activity.circle.getVisibility() == View.VISIBLE) {
            Main.hideLoadingCircle(activity);
        }
    }
}
