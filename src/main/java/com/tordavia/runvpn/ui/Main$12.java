package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

/**
 * Raw Observer: LiveData dispatches through onChanged(Object), and the String overload runs only
 * if that method calls it.
 */
class Main$12 implements Observer {
    final Main activity;
    Main$12(Main activity) { this.activity = activity; }

    @Override public void onChanged(Object o) {
        onChanged((String) o);
    }

    /**
     * Shows a delay test result. The first result after a connect also switches to the connected
     * state, before the result text replaces the "connected" text.
     */
    public void onChanged(String s) {
        if (activity.show_tick) {
            activity.changeButtonIconToConnected();
        }
        activity.setTestState(s);
    }
}
