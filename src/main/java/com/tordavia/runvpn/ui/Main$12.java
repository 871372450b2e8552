package com.tordavia.runvpn.ui;

import androidx.lifecycle.Observer;

/**
 * Raw Observer: LiveData dispatches through onChanged(Object), and the String overload runs only
 * if that method calls it.
 */
class Main$12 implements Observer {
    final Main activity;
    Main$12(Main activity) { this.activity = activity; }

    @Override public native void onChanged(Object o);
    public native void onChanged(String s);
}
