package com.tordavia.runvpn.ui;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

public final class MainDrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {
    public final Main activity;

    public MainDrawerItemListener(Main activity) {
        this.activity = activity;
    }

    /**
     * Returns Main's result unchanged, so NavigationView decides from it whether to mark the item
     * as selected.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        return activity.onDrawerItemSelected(item);
    }
}
