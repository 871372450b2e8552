package com.tordavia.runvpn;

import static com.tordavia.runvpn.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;
import com.tordavia.runvpn.ui.Main;
import com.tordavia.runvpn.ui.PermissionManager;
import com.tordavia.runvpn.ui.SplashScreen;
import com.tordavia.runvpn.ui.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private HttpServer api;

    @After
    public void stopApi() {
        if (api != null) api.stop(0);
    }

    private SplashScreen start() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        return controller.get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void serversPresentOpensTheMainScreenAndKeepsTheResponse() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        api = startApi(DATA);
        SplashScreen splash = start();
        waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), nextStarted(splash));
        assertEquals(4, Util.getInstance(null).api_init.getServers().size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getString("last_api_response", "").contains("Germany 1"));
    }

    @Test
    public void withoutVpnPermissionThePermissionScreenAsksThenOpensMain() throws Exception {
        api = startApi(DATA);
        SplashScreen splash = start();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(PermissionManager.class.getName(), nextStarted(splash));
        assertFalse(splash.isFinishing());

        ActivityController<PermissionManager> permission = Robolectric.buildActivity(PermissionManager.class).setup();
        Intent ask = shadowOf(permission.get()).getNextStartedActivityForResult().intent;
        shadowOf(permission.get()).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(Main.class.getName(), nextStarted(permission.get()));
        assertTrue(permission.get().isFinishing());
    }
}
