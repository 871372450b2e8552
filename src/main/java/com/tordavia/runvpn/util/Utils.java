package com.tordavia.runvpn.util;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.tordavia.runvpn.AtraApplication;
import com.tordavia.runvpn.service.V2RayVpnService;

/**
 * Small helpers around the VPN service.
 */
public class Utils {
    public static final Utils INSTANCE = new Utils();

    /** Whether the user has given this app the VPN permission. */
    public static boolean isPermissionAllowed() {
        return VpnService.prepare(AtraApplication.getInstance(false)) == null;
    }

    /** Stops the VPN service and so the tunnel. */
    public void stopVService(Context context) {
        context.stopService(new Intent(context, V2RayVpnService.class));
    }
}
