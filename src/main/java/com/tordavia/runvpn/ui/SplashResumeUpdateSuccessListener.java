/*
 * Handles update info fetched again in onResume by passing it to
 * SplashScreen.onResumeAppUpdateInfo, which resumes an immediate update that is already in
 * progress.
 */
package com.tordavia.runvpn.ui;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class SplashResumeUpdateSuccessListener implements OnSuccessListener {
    public final SplashScreen screen;

    public SplashResumeUpdateSuccessListener(SplashScreen screen) {
        this.screen = screen;
    }

    public final void onSuccess(Object result) {
        screen.onResumeAppUpdateInfo((AppUpdateInfo) result);
    }
}
