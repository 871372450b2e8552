/*
 * Shows the splash loading animation once the first animation ends; SplashScreen attaches this
 * listener to first_motion in onCreate.
 */
package com.tordavia.runvpn.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SplashAnimationListener extends AnimatorListenerAdapter {
    final SplashScreen screen;

    SplashAnimationListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation){
        screen.splash_loading.setVisibility(View.VISIBLE);
        super.onAnimationEnd(animation);
    }
}
