package com.tordavia.runvpn.ui;

import com.google.android.play.core.tasks.OnFailureListener;

/**
 * A failed update-info request still starts the splash timer once start-up data has been accepted, so
 * startup continues.
 */
public final class SplashAppUpdateFailureListener implements OnFailureListener {
    public final SplashScreen screen;

    public SplashAppUpdateFailureListener(SplashScreen screen) {
        this.screen = screen;
    }

    public final void onFailure(Exception e) {
        screen.onAppUpdateFailure(e);
    }
}
