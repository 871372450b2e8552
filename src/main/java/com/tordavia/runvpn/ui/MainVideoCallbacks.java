/*
 * Video lifecycle callbacks for an ad's video. On video end it only runs the parent's default
 * handling.
 */
package com.tordavia.runvpn.ui;

import com.google.android.gms.ads.VideoController;

class MainVideoCallbacks extends VideoController.VideoLifecycleCallbacks {
    final Main this$0;

    MainVideoCallbacks(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
