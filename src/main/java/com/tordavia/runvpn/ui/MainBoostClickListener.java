/*
 * Click handler for Main's boost control: it opens the Boost screen, building the intent with
 * Main's application context and starting it from Main.
 */
package com.tordavia.runvpn.ui;

import android.content.Intent;
import android.view.View;

class MainBoostClickListener implements View.OnClickListener {
    final Main this$0;

    MainBoostClickListener(Main this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(this.this$0.getApplicationContext(), Boost.class);
        this.this$0.startActivity(myIntent);
    }
}
