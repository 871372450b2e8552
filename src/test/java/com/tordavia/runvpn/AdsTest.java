/*
 * Tests Util's ad loaders by watching the status LiveData they report on in MainViewModel. Each
 * test gives the Util instance a new MainViewModel, records every value a status takes through
 * record, and lets reset clear state afterwards. The checks cover the status order ("loading" then
 * "error" or "ready"), an interstitial that is already held and is not reloaded, the second
 * rewarded slot reporting only on its own LiveData, and offline loads that fail and clear every
 * loading flag.
 */
package com.tordavia.runvpn;

import static com.tordavia.runvpn.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.MobileAds;
import com.tordavia.runvpn.ui.Util;
import com.tordavia.runvpn.viewmodel.MainViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Util comes from getInstance, so its fields can outlive a single test; setUp replaces the
     * view model and tearDown calls reset.
     */
    private final Util util = Util.getInstance(null);
    /**
     * Values are appended as they arrive, so assertEquals can check the exact sequence of statuses
     * and not only the last one.
     */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        // A new view model brings new status LiveData, so values set in an earlier test cannot
        // reach seen.
        util.mainViewModel = new MainViewModel();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    private MutableLiveData<String> record(MutableLiveData<String> status) {
        // observeForever needs no lifecycle owner. The observer is never removed, but the view
        // model it watches is replaced in the next setUp.
        status.observeForever(seen::add);
        return status;
    }

    @Test
    public void interstitialWithoutFillErrorsAndHoldsNothing() {
        record(util.mainViewModel.getStatus_inter());
        util.InterstitialAdInit();
        waitFor(() -> seen.contains("error"));
        // Without fill, the load gives exactly two statuses and leaves no ad in mInterstitialAd.
        assertEquals(List.of("loading", "error"), seen);
        assertNull(util.mInterstitialAd);
    }

    @Test
    public void interstitialWithFillIsHeldAndNotReloaded() {
        MobileAds.setFillForTests(true);
        MutableLiveData<String> status = record(util.mainViewModel.getStatus_inter());
        util.InterstitialAdInit();
        waitFor(() -> seen.contains("ready"));
        Object ad = util.mInterstitialAd;
        assertNotNull(ad);
        // A second call while an ad is held must add no status and must not replace the ad. After
        // it, seen still holds only loading and ready, and mInterstitialAd is the same object.
        util.InterstitialAdInit();
        waitFor(() -> true);
        assertEquals(List.of("loading", "ready"), seen);
        assertSame(ad, util.mInterstitialAd);
        assertEquals("ready", status.getValue());
    }

    @Test
    public void secondRewardedSlotLoadsOnItsOwnStatus() {
        MobileAds.setFillForTests(true);
        record(util.mainViewModel.getStatus_rew());
        util.RewardedAdInit2();
        waitFor(() -> "ready".equals(util.mainViewModel.getStatus_rew2().getValue()));
        // Only the second slot's field and status change: rewardedAd stays null and status_rew
        // never gets a value.
        assertNotNull(util.rewardedAd2);
        assertNull(util.rewardedAd);
        assertTrue(seen.isEmpty());
    }

    @Test
    public void rewardedLoadsFailingOfflineReportErrorsAndMayLoadAgain() {
        // Clearing the active network info makes ConnectivityManager report no connection, so all
        // four loads fail.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        util.RewardedAdInit();
        util.RewardedInterstitialAdInit();
        util.RewardedAdInit2();
        util.RewardedInterstitialAdInit2();
        MainViewModel model = util.mainViewModel;
        waitFor(() -> List.of(model.getStatus_rew(), model.getStatus_rewinter(), model.getStatus_rew2(), model.getStatus_rewinter2())
                .stream().allMatch(status -> "error".equals(status.getValue())));
        // After each error, all four loading flags must be back to false.
        assertFalse(util.rewardedAd_isLoading || util.RewardedInterstitial_isLoadingAds || util.rewardedAd_isLoading2 || util.RewardedInterstitial_isLoadingAds2);
    }
}
