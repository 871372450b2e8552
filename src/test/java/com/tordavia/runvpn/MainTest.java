/*
 * Tests the Main screen end to end under Robolectric. Each test runs a local HTTP API over DATA,
 * and opens a ServerSocket on a free port that the first server entry is pointed at. startMain
 * then builds Main on edited settings, and the test plays the host for started services and
 * dialogs. The tests cover connecting, the disconnect confirmation with and without an ad, the
 * delay test row, switching servers through ServerList, the drawer and back handling, and the
 * banner, rating and redirect dialogs shown on opening. Tests that need a running tunnel set
 * V2RayServiceManager's isRunning to true directly instead of starting the service.
 */
package com.tordavia.runvpn;

import static com.tordavia.runvpn.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.tordavia.runvpn.service.V2RayServiceManager;
import com.tordavia.runvpn.service.V2RayVpnService;
import com.tordavia.runvpn.ui.Connected;
import com.tordavia.runvpn.ui.Main;
import com.tordavia.runvpn.ui.ServerList;
import com.tordavia.runvpn.ui.Util;
import com.tordavia.runvpn.util.MmkvManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.net.ServerSocket;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Started by startApi for each test and stopped in tearDown with no grace delay, so tests
     * cannot share it.
     */
    private HttpServer api;
    /**
     * Bound to port 0 so the system picks a free port. accept is never called, but the system's
     * backlog still completes incoming connections to it.
     */
    private ServerSocket listening;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() throws Exception {
        // A null prepare result makes VpnService.prepare report consent as already given, so
        // connect goes straight on to starting the service.
        ShadowVpnService.setPrepareResult(null);
        listening = new ServerSocket(0);
        api = startApi(DATA);
    }

    @After
    public void tearDown() throws Exception {
        api.stop(0);
        listening.close();
        reset();
    }

    /** Starts Main on the data's settings (changed by {@code edit}), its first server listening here. */
    private void startMain(Consumer<JsonObject> edit) throws Exception {
        useInit(data(json -> {
            JsonObject init = json.getAsJsonObject("init");
            // Only the first server, the one Main selects, gets this port; the other entries keep
            // the ports in DATA.
            init.getAsJsonArray("servers").get(0).getAsJsonObject().addProperty("port", listening.getLocalPort());
            // One-second disconnect and after-connect waits keep the timers inside waitFor's
            // limit. A test's own edit runs afterwards and can override them.
            init.getAsJsonObject("config").addProperty("disconnectWaitTime", 1);
            init.getAsJsonObject("config").addProperty("loadingTimeAfterConnect", 1);
            edit.accept(json);
        }));
        // The device's part: a real device always has an ANDROID_ID.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // The first started activity must be the permission request. Reading it also removes it,
        // so later checks see only the activities the app starts itself.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The host's part for a started service: creates it and hands it the intent. */
    private ServiceController<V2RayVpnService> runStartedService() {
        // The intent is removed as it is read, so each call serves the next start request exactly
        // once.
        Intent intent = shadowOf(app()).getNextStartedService();
        assertEquals(V2RayVpnService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(V2RayVpnService.class, intent).create().startCommand(0, 1);
    }

    private boolean running() {
        // Boolean.TRUE.equals treats a LiveData that was never set (null) as not running.
        return Boolean.TRUE.equals(V2RayServiceManager.INSTANCE.isRunning().getValue());
    }

    private String testText() {
        return ((TextView) main.findViewById(R.id.testText)).getText().toString();
    }

    @Test
    public void connectStartsTheTunnelTestsItAndOpensTheConnectedScreen() throws Exception {
        startMain(json -> { });
        assertEquals("Germany 1", ((TextView) main.findViewById(R.id.selectserver)).getText().toString());
        main.findViewById(R.id.connectBtn).performClick();
        // The progress circle appears at once on click, before any service start is requested.
        assertEquals(View.VISIBLE, main.findViewById(R.id.circle).getVisibility());
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        runStartedService();
        assertTrue(running());
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Connected.class.getName(), nextStarted(main));
        // The actual text is passed as the message, so a failed assertion shows what the row said.
        assertTrue(testText(), testText().startsWith("Success"));
        assertEquals(View.GONE, main.findViewById(R.id.circle).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.boost).getVisibility());
    }

    @Test
    public void disconnectAsksThenStopsTheTunnel() throws Exception {
        startMain(json -> { });
        // With the tunnel marked as running, the connect button takes the disconnect path and
        // opens a confirmation dialog.
        V2RayServiceManager.INSTANCE.isRunning().setValue(true);
        main.findViewById(R.id.connectBtn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The Disconnect button starts disabled and is enabled only after disconnectWaitTime, here
        // 1 s.
        assertFalse(confirm.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled());
        waitFor(() -> confirm.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled());
        assertEquals("Disconnect", confirm.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        // Nothing may be stopped before the user confirms.
        assertNull(shadowOf(app()).getNextStoppedService());

        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // A one-element array lets the lambda keep the intent. getNextStoppedService removes what
        // it returns, so calling it again after waitFor would find nothing.
        Intent[] stopped = new Intent[1];
        waitFor(() -> (stopped[0] = shadowOf(app()).getNextStoppedService()) != null);
        assertEquals(V2RayVpnService.class.getName(), stopped[0].getComponent().getClassName());
    }

    @Test
    public void disconnectShowsTheLoadedAdThenStopsWithoutWaitingForTheTimer() throws Exception {
        // With a 60 s after-connect time, far beyond what waitFor allows, the stop seen below must
        // come from the ad path, not from the timer.
        startMain(json -> json.getAsJsonObject("init").getAsJsonObject("config").addProperty("loadingTimeAfterConnect", 60));
        MobileAds.setFillForTests(true);
        V2RayServiceManager.INSTANCE.isRunning().setValue(true);
        main.findViewById(R.id.connectBtn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> confirm.getButton(DialogInterface.BUTTON_NEUTRAL).isEnabled());
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Intent[] stopped = new Intent[1];
        waitFor(() -> (stopped[0] = shadowOf(app()).getNextStoppedService()) != null);
        // The ad was taken out of mInterstitialAd to be shown, and the confirmation dialog is no
        // longer showing.
        assertNull(Util.getInstance(null).mInterstitialAd);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBeforeConnectAdIsShownFirstThenTheTunnelStarts() throws Exception {
        startMain(json -> { });
        MobileAds.setFillForTests(true);
        Util util = Util.getInstance(null);
        // The interstitial is loaded before the click, so the click finds an ad to show before
        // connecting.
        util.InterstitialAdInit();
        waitFor(() -> util.mInterstitialAd != null);
        main.findViewById(R.id.connectBtn).performClick();
        // The ad is taken during the click itself; the service start is only requested later.
        assertNull(util.mInterstitialAd);
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
    }

    @Test
    public void testRowShowsTheMeasuredDelay() throws Exception {
        startMain(json -> { });
        V2RayServiceManager.INSTANCE.isRunning().setValue(true);
        main.findViewById(R.id.test).performClick();
        // The waiting text appears at once on click; the measured result replaces it later.
        assertEquals("Please Wait , Testing Your Ping !", testText());
        waitFor(() -> testText().startsWith("Success: delay "));
    }

    @Test
    public void anotherServerRestartsARunningTunnelOnIt() throws Exception {
        startMain(json -> { });
        main.findViewById(R.id.connectBtn).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        ServiceController<V2RayVpnService> service = runStartedService();

        main.findViewById(R.id.selectserver).performClick();
        // Opening the list must start ServerList. Main is then paused and stopped, as it would be
        // when the list covers it.
        assertEquals(ServerList.class.getName(), nextStarted(main));
        controller.pause().stop();
        ActivityController<ServerList> list = Robolectric.buildActivity(ServerList.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.RecyclerViewServerList);
        // All four server rows must be laid out before one can be clicked.
        waitFor(() -> rows.getChildCount() == 4);
        // The second row selects server s2, which is shown as Netherlands.
        rows.getChildAt(1).findViewById(R.id.info_container).performClick();
        waitFor(list.get()::isFinishing);
        // Removes any start recorded while the list was open, so runStartedService below finds
        // only the start that follows the restart.
        shadowOf(app()).clearStartedServices();

        // Coming back to Main is what restarts the tunnel on the chosen server: a stop request and
        // then a new start.
        controller.restart().resume();
        assertEquals("Netherlands", ((TextView) main.findViewById(R.id.selectserver)).getText().toString());
        assertEquals(V2RayVpnService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // Destroying the old service clears the running flag, and the new service's startCommand
        // sets it again.
        service.destroy();
        assertFalse(running());
        runStartedService();
        assertTrue(running());
        assertEquals("s2", MmkvManager.INSTANCE.getSelectedServer());
    }

    /** The host's part: a frame is drawn, which moves the drawer's slide along. */
    private static DrawerLayout drawn(DrawerLayout drawer) {
        // computeScroll advances the drawer's slide one step, as drawing a frame would; without it
        // isDrawerOpen would not change.
        drawer.computeScroll();
        return drawer;
    }

    @Test
    public void menuButtonOpensTheDrawerWithoutAdWhenMenuAdsAreOffAndBackLeaves() throws Exception {
        // With menu ads off, the drawer opens directly and no interstitial load is begun, so
        // status_inter stays null.
        startMain(json -> json.getAsJsonObject("init").getAsJsonObject("ads").addProperty("menuButton", "off"));
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        main.findViewById(R.id.leftMenuBtn).performClick();
        waitFor(() -> drawn(drawer).isDrawerOpen(GravityCompat.START));
        assertNull(Util.getInstance(null).mainViewModel.getStatus_inter().getValue());

        // The first back closes the open drawer. After that, the first back does not finish Main
        // and only the next one does.
        main.onBackPressed();
        waitFor(() -> !drawn(drawer).isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void openingShowsTheBannerAdTheFooterBannerWithItsLinkAndTheRatingPrompt() throws Exception {
        // With connected_count at 6 before Main starts, Main opens the "Rate Us" dialog.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("connected_count", 6).commit();
        startMain(json -> { });
        // A single child in the container shows that the banner ad view was added.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.adView_container)).getChildCount());
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Us", ((TextView) rating.findViewById(R.id.alertTitle)).getText().toString());
        // The rating dialog is answered with its neutral button before the footer banner is
        // checked.
        rating.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        waitFor(() -> main.findViewById(R.id.footer_banner_layout).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.footer_banner).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The footer banner opens the promo link from the API data in a VIEW intent.
        assertEquals("http://127.0.0.1:8089/promo", link.getDataString());
    }
    @Test
    public void openingWithTheRedirectOnShowsItsMessageAndOpensTheLink() throws Exception {
        startMain(json -> {
            JsonObject config = json.getAsJsonObject("init").getAsJsonObject("config");
            config.addProperty("redirect", "on");
            // Turning the redirect on with type open_app makes Main show a message dialog whose
            // neutral button opens the redirect link.
            config.addProperty("redirectType", "open_app");
        });
        AlertDialog redirect = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Visit our site", ((TextView) redirect.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Close", redirect.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        redirect.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8089/redirect", link.getDataString());
    }
}
