package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

class MainTestResultObserver implements Observer<String> {
    final Main activity;
    MainTestResultObserver(Main activity) { this.activity = activity; }

    /**
     * Shows a delay test result. The first result after a connect also switches to the connected
     * state, before the result text replaces the "connected" text.
     */
    @Override public void onChanged(String s) {
        if (activity.show_tick) {
            activity.changeButtonIconToConnected();
        }
        activity.setTestState(s);
    }
}
