package com.tordavia.runvpn.service;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

/**
 * Starts the VPN service and publishes whether its tunnel runs; MainViewModel hands this state to
 * the screens.
 */
public class V2RayServiceManager {
    public static final V2RayServiceManager INSTANCE = new V2RayServiceManager();

    final MutableLiveData<Boolean> running = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> isRunning() {
        return running;
    }

    /** Starts the VPN service on the selected server. */
    public void startV2Ray(Context context) {
        context.startService(new Intent(context, V2RayVpnService.class));
    }
}
