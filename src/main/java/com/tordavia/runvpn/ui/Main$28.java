package com.tordavia.runvpn.ui;

import com.google.android.gms.ads.VideoController;

class Main$28 extends VideoController.VideoLifecycleCallbacks {
    final /* synthetic */ Main this$0;

    Main$28(Main this$0) {
        this.this$0 = this$0;
    }

    /**
     * Defers to the base callback and adds no work when the video ends.
     */
    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
