/*
 * onCreate asks VpnService whether consent is still needed, and both outcomes end in
 * onActivityResult. That method opens Main only for this request code with RESULT_OK.
 */
package com.tordavia.runvpn.ui;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks the system for the VPN permission, then opens the main screen once it is given.
 */
public class PermissionManager extends AppCompatActivity {
    private static final int REQUEST_CODE_VPN_PERMISSION = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = VpnService.prepare(this);
        if (intent == null) {
            // Permission is already held, so the result handler runs at once with RESULT_OK and no
            // system dialog appears.
            onActivityResult(REQUEST_CODE_VPN_PERMISSION, RESULT_OK, null);
        } else {
            startActivityForResult(intent, REQUEST_CODE_VPN_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VPN_PERMISSION && resultCode == RESULT_OK) {
            startActivity(new Intent(this, Main.class));
        }
        // This runs on every outcome, a refusal included, so this screen never stays open after
        // the request.
        finish();
    }
}
