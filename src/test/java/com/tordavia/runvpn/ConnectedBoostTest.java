/*
 * Tests the Connected and Boost screens with their timers shortened through useTimes. Connected is
 * checked three ways: with no ad it shows the connected state after loadingTimeAfterConnect and
 * raises connected_count by one; with an ad available it reaches that state by showing the ad well
 * before the timeout; and when stopped early it asks to stop V2RayVpnService. Boost is checked to
 * show its result and finish from the home button. setUp pauses the choreographer and installs a
 * fresh MainViewModel on the Util instance, and tearDown resets state.
 */
package com.tordavia.runvpn;

import static com.tordavia.runvpn.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.tordavia.runvpn.service.V2RayVpnService;
import com.tordavia.runvpn.ui.Boost;
import com.tordavia.runvpn.ui.Connected;
import com.tordavia.runvpn.ui.Util;
import com.tordavia.runvpn.viewmodel.MainViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ConnectedBoostTest {
    /**
     * Obtained through getInstance, so setUp installs a fresh view model each time and reset
     * clears it after the test.
     */
    private final Util util = Util.getInstance(null);

    @Before
    public void setUp() {
        // Unpaused, every frame moves the clock forward, so Boost's endless "speed" Lottie loop keeps idle() running forever.
        ShadowChoreographer.setPaused(true);
        util.mainViewModel = new MainViewModel();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /**
     * Writes both values into init.config of the test data before any activity starts. They are
     * read as seconds, which is why 30 lies beyond the 20 s that waitFor allows.
     */
    private void useTimes(int afterConnect, int boost) throws Exception {
        useInit(data(json -> {
            JsonObject config = json.getAsJsonObject("init").getAsJsonObject("config");
            config.addProperty("loadingTimeAfterConnect", afterConnect);
            config.addProperty("appBoostTime", boost);
        }));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void withoutAnAdTheTimeoutShowsConnectedAndCountsIt() throws Exception {
        useTimes(1, 1);
        // The stored count starts at 4, so one confirmed connection should leave 5.
        util.pref.edit().putInt("connected_count", 4).apply();
        Connected connected = Robolectric.buildActivity(Connected.class).setup().get();
        // Right after setup the timer has not run, so the screen still shows the waiting text.
        assertEquals("Connecting, please wait ...", text(connected, R.id.text1));
        waitFor(() -> text(connected, R.id.text1).equals("You Are Connect"));
        assertTrue(shown(connected, R.id.connected));
        assertTrue(shown(connected, R.id.boost));
        assertFalse(shown(connected, R.id.loading));
        assertEquals(5, util.pref.getInt("connected_count", 0));
    }

    @Test
    public void theLoadedAfterConnectAdIsShownBeforeTheTimeout() throws Exception {
        useTimes(30, 1);
        MobileAds.setFillForTests(true);
        Connected connected = Robolectric.buildActivity(Connected.class).setup().get();
        // waitFor gives up after 20 s, well before the 30 s timeout.
        waitFor(() -> text(connected, R.id.text1).equals("You Are Connect"));
        // The status stays "ready" while mInterstitialAd is null. The ad loaded, and the field was
        // emptied before the 30 s timeout could produce the connected text.
        assertEquals("ready", util.mainViewModel.getStatus_inter().getValue());
        assertNull(util.mInterstitialAd);
    }

    @Test
    public void leavingBeforeConfirmationStopsTheVpnService() throws Exception {
        useTimes(30, 1);
        ActivityController<Connected> controller = Robolectric.buildActivity(Connected.class).setup();
        // The activity pauses and stops while the 30 s confirmation timer is still pending.
        controller.pause().stop();
        assertEquals(V2RayVpnService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void boostShowsTheResultAndHomeLeaves() throws Exception {
        useTimes(1, 1);
        Boost boost = Robolectric.buildActivity(Boost.class).setup().get();
        // start begins the boost; waitFor then holds until the home button becomes visible, and by
        // then the rocket is hidden and the result text is shown.
        boost.findViewById(R.id.start).performClick();
        waitFor(() -> shown(boost, R.id.home));
        assertTrue(shown(boost, R.id.text));
        assertFalse(shown(boost, R.id.rocket));
        boost.findViewById(R.id.home).performClick();
        // The home click finishes the activity at once, with no looper run needed.
        assertTrue(boost.isFinishing());
    }
}
