/*
 * Tests the server list screen, server selection and the delay test against real local sockets.
 * setUp opens one ServerSocket that a daemon thread accepts and closes in a loop, and finds a
 * closed port by binding a second socket and releasing it. init points s1 and s4 at the open port
 * and s2 and s3 at the closed one, so s1 and s4 should measure a delay and s2 should fail. The
 * tests check row names, flags and hidden rows, ping texts and colours, selection with the switch
 * ad off, with the switch timer and when cancelled, the VPN service lifecycle, and
 * testCurrentServerRealPing.
 */
package com.tordavia.runvpn;

import static com.tordavia.runvpn.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.murgupluoglu.flagkit.FlagKit;
import com.tencent.mmkv.MMKV;
import com.tordavia.runvpn.service.V2RayServiceManager;
import com.tordavia.runvpn.service.V2RayVpnService;
import com.tordavia.runvpn.ui.ServerList;
import com.tordavia.runvpn.ui.Util;
import com.tordavia.runvpn.util.MmkvManager;
import com.tordavia.runvpn.util.Utils;
import com.tordavia.runvpn.viewmodel.MainViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Obtained through getInstance, so setUp installs a fresh MainViewModel and reset clears state
     * after each test.
     */
    private final Util util = Util.getInstance(null);
    private ServerSocket open;
    /**
     * A port that was free a moment ago and has nothing listening now, so connections to it are
     * refused.
     */
    private int closed;
    private ServerList screen;

    @Before
    public void setUp() throws IOException {
        util.mainViewModel = new MainViewModel();
        open = new ServerSocket(0);
        // Accepts and closes every connection, so each connect attempt succeeds. The loop ends
        // when tearDown closes the socket and accept throws.
        Thread acceptor = new Thread(() -> {
            try {
                while (true) open.accept().close();
            } catch (IOException ignored) {
            }
        });
        // As a daemon thread the acceptor cannot keep the JVM alive after the tests.
        acceptor.setDaemon(true);
        acceptor.start();
        // Try-with-resources closes the socket straight away, releasing the port it was given.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
    }

    @After
    public void tearDown() throws Exception {
        open.close();
        reset();
    }

    /** s1 and s4 (localhost) listen, s2 and s3 refuse. */
    private void init(Consumer<JsonObject> edit) throws IOException {
        useInit(data(json -> {
            JsonObject init = json.getAsJsonObject("init");
            // Ports are listed in server order s1 to s4: open, closed, closed, open.
            int[] ports = {open.getLocalPort(), closed, closed, open.getLocalPort()};
            for (int i = 0; i < 4; i++) init.getAsJsonArray("servers").get(i).getAsJsonObject().addProperty("port", ports[i]);
            // The edit receives the "init" object, not the whole JSON, so callers write paths such
            // as "ads" or "config" directly.
            edit.accept(init);
        }));
    }

    private RecyclerView list() {
        screen = Robolectric.buildActivity(ServerList.class).setup().get();
        RecyclerView rv = screen.findViewById(R.id.RecyclerViewServerList);
        // Waits until the adapter holds four items and position 3 has a bound view holder, so
        // every row can be reached by row().
        waitFor(() -> rv.getAdapter().getItemCount() == 4 && rv.findViewHolderForAdapterPosition(3) != null);
        return rv;
    }

    private static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has no bound view,
        // which is why list() waits for the last one first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView ping(RecyclerView rv, int position) {
        return row(rv, position).findViewById(R.id.ping);
    }

    @Test
    public void listShowsActiveServersWithFlagsAndHidesInactive() throws IOException {
        init(i -> { });
        RecyclerView rv = list();
        // Index 2 has no expected name or flag because its server is inactive and its row is
        // hidden.
        String[] names = {"Germany 1", "Netherlands", null, "United States"};
        String[] flags = {"de", "nl", null, "us"};
        for (int i : new int[] {0, 1, 3}) {
            assertEquals(View.VISIBLE, row(rv, i).getVisibility());
            assertEquals(names[i], ((TextView) row(rv, i).findViewById(R.id.name)).getText().toString());
            ImageView flag = row(rv, i).findViewById(R.id.flag);
            // The flag must be drawn from the drawable resource that FlagKit gives for the
            // server's country code.
            assertEquals(FlagKit.INSTANCE.getResId(app, flags[i]), shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.GONE, row(rv, 2).getVisibility());
        // The inactive row is both GONE and given zero height, so it takes up no space in the
        // list.
        assertEquals(0, row(rv, 2).getLayoutParams().height);
    }

    @Test
    public void pingResultsUpdateTheirRows() throws IOException {
        init(i -> { });
        RecyclerView rv = list();
        waitFor(() -> ping(rv, 0).getVisibility() == View.VISIBLE && ping(rv, 1).getVisibility() == View.VISIBLE);
        // s1 is reachable, so its row shows a whole number of milliseconds, such as "12ms", in the
        // success colour.
        assertTrue(ping(rv, 0).getText().toString().matches("\\d+ms"));
        assertEquals(ContextCompat.getColor(app, R.color.success), ping(rv, 0).getCurrentTextColor());
        // s2's port refuses connections, so its row shows "fail" in the danger colour.
        assertEquals("fail", ping(rv, 1).getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.danger), ping(rv, 1).getCurrentTextColor());
    }

    @Test
    public void selectingWithSwitchAdsOffStoresTheServerAndGoesBack() throws IOException {
        // With the switch ad off and the tunnel running, a click stores the choice and finishes
        // the screen at once.
        init(i -> i.getAsJsonObject("ads").addProperty("switchServer", "off"));
        V2RayServiceManager.INSTANCE.isRunning().setValue(true);
        RecyclerView rv = list();
        row(rv, 1).findViewById(R.id.info_container).performClick();
        // The choice is written both to MMKV and to the default preferences, and
        // need_restart_v2ray is set because the tunnel is running.
        assertEquals("s2", MmkvManager.INSTANCE.getSelectedServer());
        assertEquals("s2", PreferenceManager.getDefaultSharedPreferences(app).getString("selected_key", null));
        assertTrue(util.need_restart_v2ray);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectingWhileConnectedWaitsForTheSwitchTimer() throws IOException {
        init(i -> i.getAsJsonObject("config").addProperty("selectServerTime", 1));
        V2RayServiceManager.INSTANCE.isRunning().setValue(true);
        RecyclerView rv = list();
        row(rv, 1).findViewById(R.id.info_container).performClick();
        // The time is taken right after the click, to measure how long the switch timer holds the
        // screen open.
        long clicked = System.nanoTime();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Changing Server", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertFalse(screen.isFinishing());
        // The choice is not written to the default preferences until the timer ends.
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("selected_key", null));
        waitFor(screen::isFinishing);
        // At least 0.9 s must pass, which checks the 1 s selectServerTime with some slack.
        assertTrue(System.nanoTime() - clicked >= 900_000_000L);
        assertFalse(dialog.isShowing());
        assertEquals("s2", PreferenceManager.getDefaultSharedPreferences(app).getString("selected_key", null));
        assertTrue(util.need_restart_v2ray);
    }

    @Test
    public void cancellingTheChangeKeepsTheEarlierServer() throws Exception {
        init(i -> i.getAsJsonObject("config").addProperty("selectServerTime", 1));
        V2RayServiceManager.INSTANCE.isRunning().setValue(true);
        // s1 is written as the stored selection first, so the test can show that cancelling leaves
        // it in place.
        MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE).encode("SELECTED_SERVER", "s1");
        RecyclerView rv = list();
        row(rv, 1).findViewById(R.id.info_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 1.5 s sleep runs past the 1 s timer, and the idle that follows runs anything it
        // posted. Even so, nothing may finish or be stored.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals("s1", MmkvManager.INSTANCE.getSelectedServer());
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("selected_key", null));
    }

    @Test
    public void vpnServiceRunsTheTunnelUntilDestroyedAndStopIsRequested() throws IOException {
        init(i -> { });
        // startV2Ray only asks for the service to start; the test plays the host by building it
        // from that intent.
        V2RayServiceManager.INSTANCE.startV2Ray(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(V2RayVpnService.class.getName(), start.getComponent().getClassName());
        var service = Robolectric.buildService(V2RayVpnService.class, start).create().startCommand(0, 1);
        // The view model's running flag is true after startCommand and false again after destroy.
        assertTrue(util.mainViewModel.isRunning().getValue());
        service.destroy();
        assertFalse(util.mainViewModel.isRunning().getValue());
        // stopVService still sends a stop request for V2RayVpnService after the service was
        // destroyed.
        Utils.INSTANCE.stopVService(app);
        assertEquals(V2RayVpnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void currentServerDelayTestReportsSuccessOrFail() throws IOException {
        init(i -> { });
        List<String> results = new ArrayList<>();
        // Every delay result posted through updateTestResultAction is collected in order, and each
        // test call should add one.
        util.mainViewModel.getUpdateTestResultAction().observeForever(results::add);
        util.mainViewModel.testCurrentServerRealPing();
        waitFor(() -> results.size() == 1);
        assertTrue(results.get(0), results.get(0).startsWith("Success"));
        // Selecting s2 points the test at the closed port, so the second result must start with
        // "Fail".
        MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE).encode("SELECTED_SERVER", "s2");
        util.mainViewModel.testCurrentServerRealPing();
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1), results.get(1).startsWith("Fail"));
    }
}
