package com.tordavia.runvpn.ui;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

public final class Main$$ExternalSyntheticLambda9 implements NavigationView.OnNavigationItemSelectedListener {
    public final Main activity;

    public Main$$ExternalSyntheticLambda9(Main activity) {
        this.activity = activity;
    }

    /**
     * Returns Main's result unchanged, so NavigationView decides from it whether to mark the item
     * as selected.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return activity._lambda$onCreate$0$com_tordavia_runvpn_ui_Main(item);
    }
}
