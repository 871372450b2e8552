/*
 * Runs the screen shown once a connection starts: a loading animation stays up while one
 * full-screen ad is loaded and shown, in the format named by the remote afterConnect setting, and
 * then the view switches to connected. onCreate calls after_ads, then testAdsInitStatus starts
 * loads and setListenerAdsLoadOrShowAds shows a cached ad or waits on view-model LiveData. A shown
 * ad or a fallback timer both reach actionAdsShow and changeButtonIconToConnected.
 * wait_for_confirm stays true until then and decides whether leaving stops the service, while
 * is_showed and changedToConnect keep the ad and the switch to one each.
 */
package com.tordavia.runvpn.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.tordavia.runvpn.R;
import com.tordavia.runvpn.util.Utils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Most fields are flags shared between the ad callbacks, the fallback timer and the lifecycle
 * methods, all of which run on the main thread.
 */
public class Connected extends AppCompatActivity {
    MaterialButton boost;
    Context con;
    LottieAnimationView connected, loading;
    /**
     * util supplies the cached ad objects, their loading flags, the remote config in api_init, the
     * view model and the shared preferences used throughout this class.
     */
    Util util;
    String TAG = "ATRA_DEBUG_CONNECTED";
    /**
     * True while the connection is not yet confirmed on screen; the toolbar asks before leaving,
     * and onStop stops the service, only while it is true. actionAdsShow, the timer callback and
     * changeButtonIconToConnected set it to false.
     */
    Boolean wait_for_confirm = true;
    Subscription observ_dialog,observ_dialog_shown,observ_dialog_show;
    Timer timer = new Timer();
    /**
     * Set once any after-connect ad has been shown; the preferred modes check it so that a later
     * ready signal from another format does not show a second ad.
     */
    Boolean is_showed = false;
    /**
     * Created in onCreate, which the lifecycle runs before onResume, so it is set when onResume
     * uses it.
     */
    AppUpdateManager appUpdateManager;

    @Override
    protected void onResume() {
        // Queries Play Core for the update state each time the activity comes back to the
        // foreground.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        info -> {
                            if (info.updateAvailability()
                                    == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                // If an in-app update is already running, resume the update.
                                try {
                                    // Request code 101 is the same one updateChecker uses;
                                    // onActivityResult does not act on it.
                                    appUpdateManager.startUpdateFlowForResult(
                                            info,
                                            AppUpdateType.IMMEDIATE,
                                            Connected.this,
                                            101);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changedToConnect = false;
        setContentView(R.layout.activity_connected);
        con = getApplicationContext();

        // Start in the waiting state; it stays true until an ad is shown or the after-connect
        // timer fires.
        wait_for_confirm = true;

        t1 = findViewById(R.id.text1);
        t2 = findViewById(R.id.text2);

        boost = findViewById(R.id.boost);
        connected = findViewById(R.id.connected);
        loading = findViewById(R.id.loading);
        util = Util.getInstance(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);

        MaterialToolbar topAppBar = findViewById(R.id.topAppBar);
        topAppBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the connection is unconfirmed, leaving asks first: Yes stops the service
                // through stopVService and goes back, No only closes the dialog. Once confirmed,
                // the arrow goes back without asking.
                if (wait_for_confirm) {
                    new MaterialAlertDialogBuilder(Connected.this)
                            .setTitle("Warning !")
                            .setCancelable(true)
                            .setMessage("Are you sure you want to cancel the connection?")
                            .setNeutralButton("Yes", (dialogInterface, i) -> {
                                Utils.INSTANCE.stopVService(Connected.this);
                                onBackPressed();
                            })
                            .setNegativeButton("No", (dialogInterface, i1) -> {

                            })
                            .show();
                } else {
                    onBackPressed();
                }

            }
        });

        // The waiting text comes from the remote message config; changeButtonIconToConnected later
        // replaces both texts.
        t1.setText(util.api_init.getMessage().getWaitForConnect());
        t2.setText("Dont close app");
        // Start with the loading animation visible and the connected one hidden;
        // changeButtonIconToConnected swaps them.
        connected.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = null;
                // Opens the Boost screen and finishes this one, so back navigation from Boost does
                // not return here.
                next = new Intent(getApplicationContext(), Boost.class);

                startActivity(next);
                finish();
            }
        });
        // Starts the ad and timer sequence that eventually moves the screen to the connected
        // state.
        after_ads();

    }

    /**
     * Shows the cached interstitial if one is loaded and drops the reference so the same ad object
     * is not shown twice, then starts loading a new one whether or not anything was shown.
     */
    private void adsInterShow() {
        if (util.mInterstitialAd != null) {
            util.mInterstitialAd.show(Connected.this);
            util.mInterstitialAd = null;
        } else {

            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
        util.InterstitialAdInit();
    }

    private void ShowRewardedInterstitialAd() {
        // Without a loaded ad this only logs and returns; unlike showRewardedVideo it does not
        // start a load.
        if (util.rewardedInterstitialAd == null) {
            Log.d(TAG, "The rewarded interstitial ad wasn't ready yet.");
            return;
        }

        // Both the dismiss and the failure callbacks clear util.rewardedInterstitialAd, so a used
        // or failed ad is not shown again; the reward callback below only logs.
        util.rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {

                Log.d(TAG, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                util.rewardedInterstitialAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Connected.this.util.rewardedInterstitialAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
            }
        });
        util.rewardedInterstitialAd.show(Connected.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d(TAG, "The user earned the reward.");

            }
        });
    }

    private void showRewardedVideo() {

        // With no loaded ad, starts a load only when one is not already in progress, then returns
        // without showing anything; showing it needs another call later.
        if (util.rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            if (!util.rewardedAd_isLoading) {
                util.RewardedAdInit();

            }
            return;
        }

        // Same cleanup as in ShowRewardedInterstitialAd: the cached rewarded ad is cleared after
        // it is dismissed or fails to show.
        util.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {

                Log.d(TAG, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                util.rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Connected.this.util.rewardedAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");

            }
        });
        util.rewardedAd.show(Connected.this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.d("TAG", "The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
            }
        });
    }

    /**
     * Starts loading the formats that the afterConnect setting needs, skipping a format that is
     * already cached or already loading, then hands over to setListenerAdsLoadOrShowAds. For
     * example, with "rewarded", no cached rewarded ad and no load running, RewardedAdInit is
     * called; with one cached, nothing loads.
     */
    void testAdsInitStatus() {

        String aftet_connect_type = util.api_init.getAds().getAfterConnect();


        if (aftet_connect_type.equals("interstitial") && util.mInterstitialAd == null && !util.InterstitialAd_isLoadingAds) {
            util.InterstitialAdInit();
        }
        if (aftet_connect_type.equals("rewarded_interstitial") && util.rewardedInterstitialAd == null && !util.RewardedInterstitial_isLoadingAds) {
            util.RewardedInterstitialAdInit();
        }
        if (aftet_connect_type.equals("rewarded") && util.rewardedAd == null && !util.rewardedAd_isLoading) {
            util.RewardedAdInit();
        }
        // rewarded_preferred loads a rewarded interstitial only when neither rewarded format is
        // cached. It calls RewardedAdInit whenever no rewarded load is running, even if a rewarded
        // ad is already cached.
        if (aftet_connect_type.equals("rewarded_preferred")) {
            if (util.rewardedAd == null && util.rewardedInterstitialAd == null && !util.RewardedInterstitial_isLoadingAds) {
                util.RewardedInterstitialAdInit();
            }
            if (!util.rewardedAd_isLoading) {
                util.RewardedAdInit();
            }
        }
        // preferred works the same way over three formats: the rewarded interstitial loads only if
        // nothing at all is cached, while rewarded and interstitial loads start whenever their own
        // load is not already running.
        if (aftet_connect_type.equals("preferred")) {
            if (util.rewardedAd == null && util.rewardedInterstitialAd == null && util.mInterstitialAd == null && !util.RewardedInterstitial_isLoadingAds) {
                util.RewardedInterstitialAdInit();
            }
            if (!util.rewardedAd_isLoading) {
                util.RewardedAdInit();
            }
            if (!util.InterstitialAd_isLoadingAds) {
                util.InterstitialAdInit();
            }
        }
        setListenerAdsLoadOrShowAds();
    }

    /**
     * For each afterConnect format, shows a cached ad at once, or observes the matching view-model
     * status and shows the ad when it reports "ready". Each show clears the cached reference, sets
     * is_showed and calls actionAdsShow. The observers are bound to this activity's lifecycle, so
     * LiveData drops them when it is destroyed.
     */
    void setListenerAdsLoadOrShowAds() {
        String aftet_connect_type = util.api_init.getAds().getAfterConnect();

        if (aftet_connect_type.equals("interstitial")) {
            if (util.mInterstitialAd != null) {
                util.mInterstitialAd.show(Connected.this);
                util.mInterstitialAd = null;
                is_showed = true;
                actionAdsShow();

            } else {
                util.mainViewModel.getStatus_inter().observe(Connected.this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (s.equals("ready")) {
                            // A ready status can arrive while the reference is null, for instance
                            // after that ad was already shown and cleared, so the reference is
                            // checked again before showing.
                            if (util.mInterstitialAd != null) {
                                util.mInterstitialAd.show(Connected.this);
                                util.mInterstitialAd = null;
                                is_showed = true;
                                actionAdsShow();
                            }
                        }
                    }
                });
            }
        }
        if (aftet_connect_type.equals("rewarded_interstitial")) {
            if (util.rewardedInterstitialAd != null) {
                // The reward listener is empty, so reward events have no effect in this sequence.
                util.rewardedInterstitialAd.show(Connected.this, rewardItem -> {
                });
                is_showed = true;
                util.rewardedInterstitialAd = null;
                actionAdsShow();
            } else {
                util.mainViewModel.getStatus_rewinter().observe(Connected.this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (s.equals("ready")) {
                            if (util.rewardedInterstitialAd != null) {
                                util.rewardedInterstitialAd.show(Connected.this, rewardItem -> {
                                });
                                util.rewardedInterstitialAd = null;
                                is_showed = true;
                                actionAdsShow();
                            }
                        }
                    }
                });
            }

        }
        if (aftet_connect_type.equals("rewarded")) {
            if (util.rewardedAd != null) {
                util.rewardedAd.show(Connected.this, rewardItem -> {
                });
                util.rewardedAd = null;
                is_showed = true;
                actionAdsShow();
            } else {
                util.mainViewModel.getStatus_rew().observe(Connected.this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (s.equals("ready")) {
                            if (util.rewardedAd != null) {
                                util.rewardedAd.show(Connected.this, rewardItem -> {
                                });
                                util.rewardedAd = null;
                                is_showed = true;
                                actionAdsShow();
                            }
                        }
                    }
                });
            }
        }
        // rewarded_preferred tries a rewarded ad first and then also tries, or waits on, a
        // rewarded interstitial. Both observers check !is_showed, so whichever format reports
        // ready first is the only one shown.
        if (aftet_connect_type.equals("rewarded_preferred")) {
            if (util.rewardedAd != null) {
                util.rewardedAd.show(Connected.this, rewardItem -> {
                });
                util.rewardedAd = null;
                is_showed = true;
                actionAdsShow();
            } else {
                util.mainViewModel.getStatus_rew().observe(Connected.this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (s.equals("ready")) {
                            if (util.rewardedAd != null && !is_showed) {
                                util.rewardedAd.show(Connected.this, rewardItem -> {
                                });
                                util.rewardedAd = null;
                                is_showed = true;
                                actionAdsShow();
                            }
                        }
                    }
                });
            }
            // When called from onCreate, the rewarded observer above cannot have fired yet,
            // because LiveData delivers only to started owners. is_showed is therefore still false
            // whenever no rewarded ad was cached, and the fallback format is set up in parallel.
            if (!is_showed) {
                if (util.rewardedInterstitialAd != null) {
                    util.rewardedInterstitialAd.show(Connected.this, rewardItem -> {
                    });
                    util.rewardedInterstitialAd = null;
                    is_showed = true;
                    actionAdsShow();
                } else {

                    util.mainViewModel.getStatus_rewinter().observe(Connected.this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (s.equals("ready")) {
                                if (util.rewardedInterstitialAd != null && !is_showed) {
                                    util.rewardedInterstitialAd.show(Connected.this, rewardItem -> {
                                    });
                                    is_showed = true;
                                    util.rewardedInterstitialAd = null;
                                    actionAdsShow();
                                }
                            }
                        }
                    });


                }
            }

        }
        // preferred adds the plain interstitial as a third fallback. Cached ads are taken in the
        // order rewarded, rewarded interstitial, interstitial; among ads still loading, the first
        // to report ready wins through the !is_showed checks.
        if (aftet_connect_type.equals("preferred")) {
            if (util.rewardedAd != null) {
                util.rewardedAd.show(Connected.this, rewardItem -> {
                });
                is_showed = true;
                util.rewardedAd = null;
                actionAdsShow();
            } else {
                util.mainViewModel.getStatus_rew().observe(Connected.this, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        if (s.equals("ready")) {
                            if (util.rewardedAd != null && !is_showed) {
                                util.rewardedAd.show(Connected.this, rewardItem -> {
                                });
                                is_showed = true;
                                util.rewardedAd = null;
                                actionAdsShow();
                            }
                        }
                    }
                });


            }
            if (!is_showed) {
                if (util.rewardedInterstitialAd != null) {
                    util.rewardedInterstitialAd.show(Connected.this, rewardItem -> {
                    });
                    is_showed = true;
                    util.rewardedInterstitialAd = null;
                    actionAdsShow();
                } else {

                    util.mainViewModel.getStatus_rewinter().observe(Connected.this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (s.equals("ready")) {
                                if (util.rewardedInterstitialAd != null && !is_showed) {
                                    util.rewardedInterstitialAd.show(Connected.this, rewardItem -> {
                                    });
                                    util.rewardedInterstitialAd = null;
                                    is_showed = true;
                                    actionAdsShow();
                                }
                            }
                        }
                    });

                }
            }

            if (!is_showed) {
                if (util.mInterstitialAd != null) {
                    util.mInterstitialAd.show(this);
                    util.mInterstitialAd = null;
                    is_showed = true;
                    actionAdsShow();

                } else {


                    util.mainViewModel.getStatus_inter().observe(Connected.this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            if (s.equals("ready")) {
                                if (util.mInterstitialAd != null && !is_showed) {
                                    util.mInterstitialAd.show(Connected.this);
                                    util.mInterstitialAd = null;
                                    is_showed = true;
                                    actionAdsShow();
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Ends the waiting phase after an ad is shown or the timer fires. An ad's show call opens a
     * full-screen activity that stops this one, so wait_for_confirm must already be false when
     * onStop runs, or the service would be stopped. It then cancels the timer and switches the
     * screen to connected.
     */
    void actionAdsShow() {
        wait_for_confirm = false;
        // observ_dialog_shown is still null when an ad was shown from onCreate before the timer
        // was created; the catch absorbs that case.
        try {
            observ_dialog_shown.unsubscribe();
        } catch (Exception ex) {

        }
        changeButtonIconToConnected();
    }

    /**
     * Shows an after-connect ad through the direct show helpers instead of the observer sequence,
     * and only when connectButton is "before_after_connect" or "after_connect". For
     * rewarded_preferred and preferred it tries the rewarded interstitial before the rewarded ad.
     * It does not change wait_for_confirm or the connected state.
     */
    void    show_after_ads_now() {

        Log.d(TAG, "After Connect Ads Required");

        String aftet_connect_type = util.api_init.getAds().getAfterConnect();
        Log.d(TAG, "After Connect Ads active type " + aftet_connect_type);
        Log.d(TAG, "After Connect Ads active primission " + util.api_init.getAds().getConnectButton());
        if (util.api_init.getAds().getConnectButton().equals("before_after_connect") || util.api_init.getAds().getConnectButton().equals("after_connect")) {
            Log.d(TAG, "all permission generated for show ads after connect");
            if (aftet_connect_type.equals("interstitial")) {
                adsInterShow();
            }
            if (aftet_connect_type.equals("rewarded_interstitial")) {
                ShowRewardedInterstitialAd();
            }
            if (aftet_connect_type.equals("rewarded")) {
                showRewardedVideo();
            }
            if (aftet_connect_type.equals("rewarded_preferred")) {
                // If neither rewarded format is cached, rewarded_preferred shows nothing and
                // starts no load here.
                if (util.rewardedInterstitialAd != null) {
                    ShowRewardedInterstitialAd();
                } else if (util.rewardedAd != null) {
                    showRewardedVideo();
                }
            }
            if (aftet_connect_type.equals("preferred")) {
                if (util.rewardedInterstitialAd != null) {
                    ShowRewardedInterstitialAd();
                } else if (util.rewardedAd != null) {
                    showRewardedVideo();
                } else {
                    adsInterShow();
                }
            }

        }
    }

    /**
     * With adsLoad "default" it keeps ads that are already loaded. Otherwise it first discards the
     * cached ads of the configured format so that fresh ones load. Both paths then run the same
     * load, show and timeout sequence.
     */
    private void after_ads() {
        if (util.api_init.getConfig().getAdsLoad().equals("default")) {
            if (util.api_init.getAds().getConnectButton().equals("before_after_connect") || util.api_init.getAds().getConnectButton().equals("after_connect")) {
                // Set before testAdsInitStatus because a cached ad shown inside it calls
                // actionAdsShow, which clears the flag; the check below then skips creating the
                // timer.
                wait_for_confirm = true;

                testAdsInitStatus();
                if(wait_for_confirm)
                {
                    // Fallback when no ad is shown in time: after getLoadingTimeAfterConnect
                    // seconds, converted to milliseconds (5 becomes 5000), the screen moves to
                    // connected anyway. observeOn hands the callback to the main thread because it
                    // changes views.
                    observ_dialog_shown = rx.Observable.timer(util.api_init.getConfig().getLoadingTimeAfterConnect() * 1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    wait_for_confirm = false;
                                    actionAdsShow();
                                    // This second call returns at once, since actionAdsShow has
                                    // already set changedToConnect.
                                    changeButtonIconToConnected();
                                }
                            });
                }

            }
        } else {


            // Discarding the cached ads makes testAdsInitStatus see them as missing and start new
            // loads, unless a load is already running.
            String aftet_connect_type = util.api_init.getAds().getAfterConnect();

            if (aftet_connect_type.equals("interstitial")) {
                util.mInterstitialAd = null;
            }
            if (aftet_connect_type.equals("rewarded_interstitial")) {
                util.rewardedInterstitialAd = null;
            }
            if (aftet_connect_type.equals("rewarded")) {
                util.rewardedAd = null;
            }
            if (aftet_connect_type.equals("rewarded_preferred")) {
                util.rewardedAd = null;
                util.rewardedInterstitialAd = null;
            }
            if (aftet_connect_type.equals("preferred")) {
                util.rewardedInterstitialAd = null;
                util.mInterstitialAd = null;
                util.rewardedAd = null;
            }


            // If connectButton is neither value, no ad or timer is set up, and nothing in this
            // method leaves the waiting state.
            if (util.api_init.getAds().getConnectButton().equals("before_after_connect") || util.api_init.getAds().getConnectButton().equals("after_connect")) {
                wait_for_confirm = true;

                testAdsInitStatus();
                if(wait_for_confirm)
                {
                    observ_dialog_shown = rx.Observable.timer(util.api_init.getConfig().getLoadingTimeAfterConnect() * 1000, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    wait_for_confirm = false;
                                    actionAdsShow();
                                    changeButtonIconToConnected();
                                }
                            });

                }

            }
        }
    }

    /**
     * Makes the switch to connected happen once, since both an ad show and the timer can reach
     * changeButtonIconToConnected.
     */
    private boolean changedToConnect = false;

    /**
     * Switches the views to connected and shows Boost only when the config enables it. It then
     * increments the connection counter and runs the redirect and the update check; the
     * changedToConnect guard keeps one connection from being counted twice.
     */
    public void changeButtonIconToConnected() {
        if (changedToConnect) {
            return;
        }
        changedToConnect = true;
        t1.setText("You Are Connect");
        t2.setText("Browsing Free in the World");
        connected.setVisibility(View.VISIBLE);
        if (util.api_init.getConfig().isBoost()) {
            boost.setVisibility(View.VISIBLE);
        } else {
            boost.setVisibility(View.GONE);
        }
        connected.playAnimation();
        loading.setVisibility(View.GONE);

        wait_for_confirm = false;
        // The counter lives in util.pref and reads as 0 when absent, so the first connection
        // stores 1 and a stored 4 becomes 5.
        int connected_counter = util.pref.getInt("connected_count", 0);
        util.pref.edit().putInt("connected_count", connected_counter + 1).apply();

        // The redirect runs here only when redirectType is "after_connect".
        if (util.api_init.getConfig().getRedirectType().equals("after_connect")) {
            showRedirect();
        }
        updateChecker();
    }

    /**
     * Only when closeAccessOldVersion is "message", it asks Play Core for update info. If an
     * update is available and immediate mode is allowed, it starts the full-screen immediate
     * update flow with request code 101. Failures of the query or of starting the flow are only
     * printed.
     */
    public void updateChecker() {

        if (util.api_init.getConfig().getCloseAccessOldVersion().equals("message")) {
            try {

                appUpdateManager.getAppUpdateInfo()
                        .addOnSuccessListener(info -> {
                            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                    && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                try {
                                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, Connected.this, 101);
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).addOnFailureListener(e -> e.printStackTrace());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Acts only when redirect is "on". With redirectShowMessage "off" the link opens at once.
     * Otherwise a dialog that cannot be cancelled shows an Open button, and a Close button is
     * added only for the exact value "on", so any other value leaves Open as the only button.
     */
    public void showRedirect() {
        if (util.api_init.getConfig().getRedirect().equals("on")) {
            if (!util.api_init.getConfig().getRedirectShowMessage().equals("off")) {
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(Connected.this)
                        .setCancelable(false)
                        .setMessage(util.api_init.getMessage().getRedirect())
                        .setNeutralButton("Open", (dialogInterface, i) -> {
                            // ACTION_VIEW with the configured URI lets the system pick a handler,
                            // such as a browser.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(util.api_init.getConfig().getRedirectLink())));

                        });
                if (util.api_init.getConfig().getRedirectShowMessage().equals("on")) {
                    dialog.setNegativeButton("Close",
                            (dialogInterface, i) -> {

                            });
                }

                dialog.show();
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(util.api_init.getConfig().getRedirectLink())));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    // Leaving the screen before the connection is confirmed stops the VPN service
    @Override
    protected void onStop() {
        super.onStop();
        if (wait_for_confirm) {
            Utils.INSTANCE.stopVService(Connected.this);
            // Cleared so that later callers, the toolbar and a repeated onStop, treat the
            // connection as no longer pending.
            wait_for_confirm = false;
            onBackPressed();
            try {
                // Cancels the fallback timer so it cannot switch this closed screen to connected;
                // the catch covers a timer that was never created.
                observ_dialog_shown.unsubscribe();
            } catch (Exception ex) {

            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the java.util.Timer ends its background thread so it does not outlive the
        // activity.
        timer.cancel();
    }

    /**
     * Status texts: the waiting message first, then the connected message after
     * changeButtonIconToConnected.
     */
    TextView t1, t2;

    /**
     * Receives the result of the update flow started with request code 101; only the default
     * handling runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

}
