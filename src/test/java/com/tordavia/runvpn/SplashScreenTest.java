/*
 * Robolectric tests that drive the SplashScreen activity against a local HTTP server fed from a
 * JSON data file, and check which screen it opens next, which dialog it shows and what it keeps
 * under "last_api_response" in the default shared preferences. Each test edits the data with
 * TestSupport.data, starts the server with startApi (or starts none, so the request fails as if
 * offline), builds the activity and pumps the main looper with waitFor until a dialog appears or
 * the activity finishes. ShadowVpnService.setPrepareResult(null) makes VpnService.prepare return
 * null, meaning the VPN permission is already granted. After every test, stopApi shuts the server
 * and reset clears the static state that Robolectric keeps between tests.
 */
package com.tordavia.runvpn;

import static com.tordavia.runvpn.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.VpnService;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    /**
     * The current test's server; it stays null in tests that want the app's request to fail, and
     * stopApi stops it after each test.
     */
    private HttpServer api;

    @After
    public void stopApi() throws Exception {
        // stop(0) closes at once without waiting for open exchanges; the null check covers tests
        // that start no server or that already stopped and cleared it.
        if (api != null) api.stop(0);
        // Runs after failed tests too, so one test's Util singleton, running flag or ad fill never
        // reaches the next test.
        reset();
    }

    private SplashScreen start() {
        // setup() takes the activity through create, start and resume, which starts the splash
        // screen's work; its results come later on the main looper, so callers follow this with
        // waitFor.
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        return controller.get();
    }

    private static AlertDialog dialog() {
        // This is null until some dialog has been shown; the cast expects the splash screen's
        // dialogs to be androidx AlertDialogs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Tells the app's network callbacks that another VPN's network came up, or went down. */
    private static void otherVpn(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Both calls build a Network with the same id, so the one reported lost equals the one
        // reported available.
        Network vpn = ShadowNetwork.newInstance(7);
        // Only callbacks already registered are called; a callback registered after this call
        // hears nothing of it.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (on) callback.onAvailable(vpn);
            else callback.onLost(vpn);
        }
    }

    /** The data file's start-up data, kept as the last good response; returns it. */
    private static String keepLastGoodResponse() throws Exception {
        // This is the data file's "init" object written back as JSON text, which is the same body
        // the server returns for a successful /data request.
        String good = new Gson().fromJson(Files.readString(DATA), JsonObject.class).get("init").toString();
        // commit() writes synchronously, so the value is in place before the activity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("last_api_response", good).commit();
        return good;
    }

    @Test
    public void serversPresentOpensTheMainScreenAndKeepsTheResponse() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        api = startApi(DATA);
        SplashScreen splash = start();
        waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), nextStarted(splash));
        // Four is the number of servers in the data file's init list.
        assertEquals(4, Util.getInstance(null).api_init.getServers().size());
        // "Germany 1" is the name of the data file's first server, so this checks that the fresh
        // answer was stored.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getString("last_api_response", "").contains("Germany 1"));
    }

    @Test
    public void firstStartShowsTheAppOpenAdLoadedSinceTheAppStartedThenOpensMain() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // With fill on, AdFill.load delivers the ad, but only while the app has a connected
        // network.
        MobileAds.setFillForTests(true);
        api = startApi(DATA);
        SplashScreen splash = start();
        // The field is private, so reflection is the only way to check it; a non-null value right
        // after setup means the ad was already loaded when the app started.
        Field appOpenAd = AtraApplication.class.getDeclaredField("appOpenAd");
        appOpenAd.setAccessible(true);
        assertNotNull(appOpenAd.get(RuntimeEnvironment.getApplication()));
        // Turning fill off here makes any later load fail, so a null field at the end means the
        // loaded ad was used rather than replaced.
        MobileAds.setFillForTests(false);
        waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), nextStarted(splash));
        assertNull(appOpenAd.get(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withoutVpnPermissionThePermissionScreenAsksThenOpensMain() throws Exception {
        // No prepare result is set here, and the test expects the splash screen to hand over to
        // PermissionManager and stay open.
        api = startApi(DATA);
        SplashScreen splash = start();
        // This waits for any started activity, because the splash screen is not expected to finish
        // in this case.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(PermissionManager.class.getName(), nextStarted(splash));
        assertFalse(splash.isFinishing());

        // Robolectric does not launch started activities, so PermissionManager is built
        // separately; it is expected to start the permission request for a result straight away.
        ActivityController<PermissionManager> permission = Robolectric.buildActivity(PermissionManager.class).setup();
        Intent ask = shadowOf(permission.get()).getNextStartedActivityForResult().intent;
        // RESULT_OK plays the user granting the permission, after which Main should open and
        // PermissionManager should finish.
        shadowOf(permission.get()).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(Main.class.getName(), nextStarted(permission.get()));
        assertTrue(permission.get().isFinishing());
    }

    @Test
    public void noServersShowsTheApiMessageAndRetrySendsAgain() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // An empty servers array keeps the rest of the init answer valid.
        Path data = data(json -> json.getAsJsonObject("init").add("servers", new JsonArray()));
        api = startApi(data);
        SplashScreen splash = start();
        waitFor(() -> dialog() != null);
        assertEquals("No server is available right now. Please try again later.", message(dialog()));

        // The server reads this same file on every request, so restoring the original content
        // makes the retry get servers.
        Files.copy(DATA, data, StandardCopyOption.REPLACE_EXISTING);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), nextStarted(splash));
    }

    @Test
    public void tooOldAppGetsCloseAppDialogWithRetry() throws Exception {
        // Any app version below 100, or a missing one (which the server reads as 0), gets status
        // 426 with the tooOld body.
        api = startApi(data(json -> json.addProperty("minVersion", 100)));
        SplashScreen splash = start();
        waitFor(() -> dialog() != null);
        assertEquals("This version is too old. Please update the app.", message(dialog()));
        assertEquals("reTry", dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Five seconds of looper time pass with the dialog open, and nothing may start on its own
        // during that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(splash));
        // The positive button is expected to close the app, not retry it.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
    }

    @Test
    public void anUnreadableErrorAnswerIsTakenAsANetworkFailure() throws Exception {
        api = startApi(data(json -> {
            json.addProperty("minVersion", 100);
            // The 426 body becomes a JSON string rather than the object the app reads, so the app
            // is expected to treat it like a failed request.
            json.addProperty("tooOld", "<html>502 Bad Gateway</html>");
        }));
        SplashScreen splash = start();
        waitFor(() -> dialog() != null);
        // alertTitle is the appcompat dialog's title view.
        assertEquals("Server Error !", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void leavingBeforeTheTimerEndsOpensNothingLater() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        api = startApi(DATA);
        // The controller is kept so that the test can drive the rest of the lifecycle.
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // The test leaves only after the answer has been taken in, so the delay before the next
        // screen is already pending.
        waitFor(() -> Util.getInstance(null).api_init != null);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // These five seconds cover that delay; a screen started after destroy would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(controller.get()));
    }

    @Test
    public void networkFailureUsesTheLastGoodResponse() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        // No server is started, so the request fails and only the kept response can lead to Main.
        keepLastGoodResponse();
        SplashScreen splash = start();
        waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), nextStarted(splash));
        assertEquals("Germany 1", Util.getInstance(null).api_init.getServers().get(0).getName());
    }

    @Test
    public void aGarbledAnswerUsesAndKeepsTheLastGoodResponse() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        String good = keepLastGoodResponse();
        // The server answers 200 with a JSON string where an init object belongs.
        api = startApi(data(json -> json.addProperty("init", "<html>502 Bad Gateway</html>")));
        SplashScreen splash = start();
        waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), nextStarted(splash));
        // The kept text is unchanged, so the garbled answer was not stored over it.
        assertEquals(good, PreferenceManager.getDefaultSharedPreferences(splash).getString("last_api_response", ""));
    }

    @Test
    public void aNoServerAnswerIsNotUsedOffline() throws Exception {
        // No response is kept before this, so nothing good can be used later.
        api = startApi(data(json -> json.getAsJsonObject("init").add("servers", new JsonArray())));
        SplashScreen splash = start();
        waitFor(() -> dialog() != null);
        AlertDialog noServer = dialog();
        // Clearing api stops stopApi from stopping the server a second time.
        api.stop(0);
        api = null;
        noServer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A different dialog means the retry failed offline, and the earlier no-server answer was
        // not reused as a fallback.
        waitFor(() -> dialog() != noServer);
        assertEquals("Server Error !", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void networkFailureWithoutCacheShowsServerError() {
        SplashScreen splash = start();
        waitFor(() -> dialog() != null);
        assertEquals("Server Error !", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void gdprRunsTheConsentFlowThenTheTimer() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        api = startApi(data(json -> json.getAsJsonObject("init").addProperty("gdprEnabled", true)));
        SplashScreen splash = start();
        waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), nextStarted(splash));
        // Consent is expected to be settled before Main opens.
        assertTrue(UserMessagingPlatform.getConsentInformation(splash).canRequestAds());
    }

    @Test
    public void anotherVpnOnAsksToDisconnectFirst() throws Exception {
        api = startApi(DATA);
        // The VPN is reported before the activity exists, so it is already up when start-up
        // begins.
        otherVpn(true);
        SplashScreen splash = start();
        waitFor(() -> dialog() != null);
        assertEquals("Please disconnect from current VPN first and then restart the application.", message(dialog()));
        // The neutral button is expected to close the app without opening any screen.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(splash::isFinishing);
        assertNull(nextStarted(splash));
    }

    @Test
    public void anotherVpnTurnedOffBeforeTheAnswerLetsTheStartGoOn() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        api = startApi(DATA);
        otherVpn(true);
        SplashScreen splash = start();
        waitFor(() -> dialog() != null);
        // The other VPN goes away while the dialog is open, so the same neutral button is now
        // expected to let start-up continue.
        otherVpn(false);
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(splash::isFinishing);
        assertEquals(Main.class.getName(), nextStarted(splash));
    }
}
