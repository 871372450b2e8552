/*
 * Runs the tunnel as an Android VPN service. Each start command reads the selected server from
 * MMKV, stops any running core, opens a VPN interface and starts the core toward that server's
 * address and port. V2RayServiceManager's running LiveData is set from the core after a start and
 * to false on destroy, and the screens observe that value.
 */
package com.tordavia.runvpn.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.tordavia.runvpn.dto.ServerConfig;
import com.tordavia.runvpn.util.MmkvManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import libv2ray.TunnelCore;

/**
 * The app's VPN service: opens the VPN interface and runs the tunnel core to the selected server
 * until it is stopped.
 */
public class V2RayVpnService extends VpnService {
    private static final String TAG = "ATRA_DEBUG_VPN_SERVICE";
    private final TunnelCore core = new TunnelCore();
    private ParcelFileDescriptor tun;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ServerConfig config = MmkvManager.INSTANCE.decodeServerConfig(MmkvManager.INSTANCE.getSelectedServer());
        // If no config is stored for the selected id, the service stops itself and asks not to be
        // restarted.
        if (config == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A repeated start command can arrive while a core is running, so that core is stopped
        // before the new interface is built.
        core.stop();
        try {
            // The InetAddress overloads: the String ones need Android's InetAddress.parseNumericAddress.
            tun = new Builder().setSession(config.getName())
                    .addAddress(InetAddress.getByAddress(new byte[] {10, 10, 10, 1}), 32)
                    .addRoute(InetAddress.getByAddress(new byte[4]), 0).establish();
        } catch (UnknownHostException e) {
            // A four-byte array is a legal length for getByAddress, so this exception is only
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
        core.start(config.getAddress(), config.getPort());
        Log.d(TAG, "tunnel to " + config.getName() + " started");
        // Service lifecycle callbacks run on the main thread, which setValue requires.
        V2RayServiceManager.INSTANCE.running.setValue(core.isRunning());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        core.stop();
        try {
            if (tun != null) tun.close();
        } catch (IOException ignored) {
        }
        V2RayServiceManager.INSTANCE.running.setValue(false);
        super.onDestroy();
    }
}
