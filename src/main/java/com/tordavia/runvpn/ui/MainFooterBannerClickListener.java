/*
 * Opens the footer banner's link from the API config with an ACTION_VIEW intent, started through
 * the activity that Main.getActivity returns.
 */
package com.tordavia.runvpn.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MainFooterBannerClickListener implements View.OnClickListener {
    final Main this$0;

    MainFooterBannerClickListener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Intent http = new Intent("android.intent.action.VIEW", Uri.parse(Main.getAdsHolder(this.this$0).api_init.getConfig().getFooterBannerLink()));
        Main.getActivity(this.this$0).startActivity(http);
    }
}
