/*
 * Runs a boost screen: tapping start runs the ad logic, then animates a rocket upward while a
 * worker thread fills a progress bar from 0 to 100 over a configured time. When the bar completes,
 * or earlier once an ad is shown through the load-and-observe path, success() swaps the rocket
 * views for a speed animation and a home button. The ad code reads the boost ad type from
 * util.api_init. It either shows an ad already held in Util's shared fields, or clears those
 * fields, asks Util to init new ones and observes view model status values until one reports
 * "ready". The success flag, is_showed and progressStatus are the state shared between these
 * paths.
 */
package com.tordavia.runvpn.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.tordavia.runvpn.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Screen state lives in fields, because the worker thread, posted runnables and LiveData observers
 * all read and write it after onCreate returns.
 */
public class Boost extends AppCompatActivity {
    String TAG="ATRA_DEBUG_BOOST";
    Context con;
    LottieAnimationView start, rocket, speed;
    Display display;
    LinearProgressIndicator progress;
    TextView progress_percent, text;
    MaterialButton home;
    /**
     * is_showed becomes true once an ad is shown through setListenerAdsLoadOrShowAds, and the
     * preferred chains check it so that later sources and observers stand down.
     */
    Boolean wait_for_confirm = true, is_showed = false;
    /**
     * One percent of the display height in pixels, set in onCreate.
     */
    float height;
    /**
     * Runs from 0 to 100; the worker thread writes it and runnables posted to the main thread read
     * it.
     */
    private int progressStatus = 0;
    /**
     * Created as the activity is constructed, which happens on the main thread, so posted
     * runnables touch views on the UI thread.
     */
    private Handler handler = new Handler();
    Thread progress_thread;
    /**
     * all_wait_time is the whole boost duration in ms, all_wait_time_milis is one percent of it
     * (the sleep per progress step), and extra_space_top is the pixel gap kept above the rocket's
     * end position.
     */
    long all_wait_time, all_wait_time_milis, extra_space_top = 500;
    Util util;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        con = getApplicationContext();
        wait_for_confirm = true;
        start = findViewById(R.id.start);
        rocket = findViewById(R.id.rocket);
        speed = findViewById(R.id.speed);
        progress = findViewById(R.id.progress);
        progress_percent = findViewById(R.id.progress_percent);
        text = findViewById(R.id.text);
        home = findViewById(R.id.home);
        display = getWindowManager().getDefaultDisplay();
        // The division is integer arithmetic before widening to float, so a 1920 px display gives
        // 19, not 19.2.
        height = (display.getHeight() / 100);
        util = Util.getInstance(this);
        MaterialToolbar toolbar = findViewById(R.id.topAppBar);
        progress.setProgress(progressStatus);
        // The config value is treated as seconds, since the next line scales it by 1000 and the
        // result is used as a duration in ms.
        all_wait_time = new Long(util.api_init.getConfig().getAppBoostTime());
        all_wait_time = all_wait_time * 1000;
        // Split into 100 steps to match the progress bar's 0–100 range; a boost time of 10 gives
        // 10000 ms and so 100 ms per step.
        all_wait_time_milis = all_wait_time / 100;
        // The rocket is parked near its resting position here, and start_rocket resets it again
        // before animating.
        rocket.setTranslationY((float) 1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        home.setOnClickListener(view -> {
            onBackPressed();
        });
        // Both run on the same tap: ads() may put a full-screen ad over the screen while
        // start_rocket() already has the animation and worker thread running underneath.
        start.setOnClickListener(view -> {
            ads();
            start_rocket();
        });
        // Resets the flags so that a finished progress run will reach success().
        on_create();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clearing success lets the worker thread's final check call success(); showing start gives
     * the user the single entry point.
     */
    void on_create() {
        progressStatus = 0;
        success = false;
        start.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding start makes the tap one-shot, so no second worker thread is started from this screen.
     * The rocket moves to -height + extra_space_top over the whole boost time, e.g. -1920 + 500 =
     * -1420 px on a 1920 px display, so it ends 500 px below the top of its travel as the bar
     * reaches 100.
     */
    void start_rocket() {
        start.setVisibility(View.GONE);

        rocket.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        progress_percent.setVisibility(View.VISIBLE);
        rocket.setTranslationY((float) 1);
        rocket.animate().translationY((float) -display.getHeight() + extra_space_top).setDuration((all_wait_time));

        // The loop does 100 increments with one sleep each, so it lasts about all_wait_time ms. It
        // is kept off the main thread so the sleeps do not block the UI.
        progress_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;

                    // The posted runnable reads progressStatus when it runs, not when it was
                    // posted, so a late post may show a higher value than the step that queued it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.setProgress(progressStatus);
                            progress_percent.setText(progressStatus + "%");
                        }
                    });

                    // An interrupt is only printed and the loop goes on, so interrupting the
                    // thread shortens one step but does not stop the run.
                    try {
                        Thread.sleep(all_wait_time_milis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Success is checked on the UI thread, where success() also sets it, so if an ad
                // already ended the boost through actionAdsShow the views are not switched a
                // second time.
                Boost.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            success();
                        }
                    }
                });
            }
        });
        progress_thread.start();


        rocket.animate().translationY((float) -display.getHeight() + extra_space_top).setDuration((all_wait_time));
        // Makes the indicator visible through its own show call; success() hides it the same way.
        progress.show();
    }

    /**
     * Frames from 57 onward loop without end, so the intro part of the speed animation plays only
     * once.
     */
    void set_speed_reapter() {
        speed.setMinFrame(57);
        speed.loop(true);
        speed.playAnimation();
    }

    /**
     * Plays the whole animation once from frame 0 with no looping. When it ends, the listener
     * switches to the looping tail in set_speed_reapter. A cancel removes every listener on the
     * view, so no end callback can then start the loop.
     */
    void set_speed_starter() {
        speed.setMinFrame(0);
        speed.loop(false);
        speed.playAnimation();
        speed.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                speed.removeAllAnimatorListeners();

                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                set_speed_reapter();
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }
        });
    }

    /**
     * Set only by success() on the UI thread; the worker thread's final runnable reads it there
     * too.
     */
    boolean success = false;

    /**
     * Ends the boost: the rocket and progress views go away and the result text, home button and
     * speed animation appear. It is reached from the worker thread's end or from actionAdsShow.
     */
    void success() {
        success = true;
        rocket.setVisibility(View.GONE);
        progress.hide();
        progress_percent.setVisibility(View.GONE);
        home.setVisibility(View.VISIBLE);
        speed.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        set_speed_starter();
    }



/* INIT ADS */



    void show_ads_now() {
        // Used when the ad load mode is "default": it shows only ads Util already holds and waits
        // for nothing. The type strings are distinct, so at most one branch runs.
        // "rewarded_preferred" tries rewarded interstitial, then rewarded. "preferred" adds the
        // interstitial as the last fallback.
        String ads_type = util.api_init.getAds().getAdsBoostType();
        if (util.api_init.getAds().getAdsBoost().equals("on")) {
            if (ads_type.equals("interstitial")) {
                adsInterShow();
            }
            if (ads_type.equals("rewarded_interstitial")) {
                ShowRewardedInterstitialAd();
            }
            if (ads_type.equals("rewarded")) {
                showRewardedVideo();
            }
            if (ads_type.equals("rewarded_preferred")) {
                if (util.rewardedInterstitialAd != null) {
                    ShowRewardedInterstitialAd();
                } else if (util.rewardedAd != null) {
                    showRewardedVideo();
                }
            }
            if (ads_type.equals("preferred")) {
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
     * The reference is nulled after show so the same ad object is not shown twice. The Util
     * interstitial init is called whether or not an ad was ready.
     */
    private void adsInterShow() {
        if (util.mInterstitialAd != null) {
            util.mInterstitialAd.show(this);
            util.mInterstitialAd = null;
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.");
        }
        util.InterstitialAdInit();
    }

    /**
     * When none is held this only logs. Otherwise the callback drops Util's reference on dismiss
     * or failure, and the reward listener only logs.
     */
    private void ShowRewardedInterstitialAd() {
        if (util.rewardedInterstitialAd == null) {
            Log.d(TAG, "The rewarded interstitial ad wasn't ready yet.");
        } else {
            // The callback is set before show so that the dismiss and failure events that clear
            // the shared reference are delivered.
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
                    util.rewardedInterstitialAd = null;
                    Log.d(TAG, "onAdDismissedFullScreenContent");
                }
            });
            util.rewardedInterstitialAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                }
            });
        }
    }

    /**
     * When no rewarded ad is held this falls through to testAdsInitStatus, which requests one for
     * the configured type and registers observers, so an ad may still appear once loaded.
     */
    private void showRewardedVideo() {
        if (util.rewardedAd == null) {
            testAdsInitStatus();
        } else {
            // Clearing util.rewardedAd on dismiss or failure means the next check sees no ad and
            // goes down the request path.
            util.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "onAdShowedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    Log.d(TAG, "onAdFailedToShowFullScreenContent");
                    util.rewardedAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    util.rewardedAd = null;
                    Log.d(TAG, "onAdDismissedFullScreenContent");
                }
            });
            util.rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                }
            });
        }
    }


    /**
     * Picks the ad strategy from the config load mode. "default" shows cached ads at once. Any
     * other mode first discards the cached ads of the types the boost type can use, so only
     * freshly loaded ones are shown. It then requests and waits for them, but only when boost ads
     * are "on"; with them off nothing is requested.
     */
    private void ads() {
        if (util.api_init.getConfig().getAdsLoad().equals("default")) {
            show_ads_now();
        } else {
            String ads_type = util.api_init.getAds().getAdsBoostType();
            if (ads_type.equals("interstitial")) {
                util.mInterstitialAd = null;
            }
            if (ads_type.equals("rewarded_interstitial")) {
                util.rewardedInterstitialAd = null;
            }
            if (ads_type.equals("rewarded")) {
                util.rewardedAd = null;
            }
            if (ads_type.equals("rewarded_preferred")) {
                util.rewardedAd = null;
                util.rewardedInterstitialAd = null;
            }
            if (ads_type.equals("preferred")) {
                util.rewardedInterstitialAd = null;
                util.mInterstitialAd = null;
                util.rewardedAd = null;
            }
            if (util.api_init.getAds().getAdsBoost().equals("on")) {
                testAdsInitStatus();
            }
        }
    }

    /**
     * For each type, Util's init is called only when no ad of that kind is held and none is
     * loading, which avoids duplicate requests. In the two preferred modes the rewarded and
     * interstitial inits depend only on their loading flags. Registering the show-or-observe
     * handlers comes last, so an ad that is already present is shown at once.
     */
    void testAdsInitStatus() {
        String ads_type = util.api_init.getAds().getAdsBoostType();
        if (ads_type.equals("interstitial")) {
            boolean this_reward = (util.mInterstitialAd != null);
            if (!this_reward && !util.InterstitialAd_isLoadingAds) {
                util.InterstitialAdInit();
            }
        }

        if (ads_type.equals("rewarded_interstitial")) {
            boolean this_reward = (util.rewardedInterstitialAd != null);
            if (!this_reward && !util.RewardedInterstitial_isLoadingAds) {
                util.RewardedInterstitialAdInit();
            }
        }

        if (ads_type.equals("rewarded")) {
            boolean this_reward = (util.rewardedAd != null);
            if (!this_reward && !util.rewardedAd_isLoading) {
                util.RewardedAdInit();
            }
        }

        // this_reward counts either rewarded kind, so a held rewarded ad stops the rewarded
        // interstitial request.
        if (ads_type.equals("rewarded_preferred")) {
            boolean this_reward = (util.rewardedAd != null || util.rewardedInterstitialAd != null);
            if (!this_reward && !util.RewardedInterstitial_isLoadingAds) {
                util.RewardedInterstitialAdInit();
            }
            if (!util.rewardedAd_isLoading) {
                util.RewardedAdInit();
            }
        }

        if (ads_type.equals("preferred")) {
            // Any of the three kinds being held stops the rewarded interstitial request.
            boolean this_reward = (util.rewardedAd != null || util.rewardedInterstitialAd != null || util.mInterstitialAd != null);
            if (!this_reward && !util.RewardedInterstitial_isLoadingAds) {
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
     * For each type, an ad already held in Util is shown and cleared right away. Otherwise an
     * observer on the matching view model status shows it when the status is "ready" and the ad is
     * non-null. Observers are bound to this activity's lifecycle, and LiveData delivers a current
     * value to a new active observer, so a status that is already "ready" can fire at once.
     */
    void setListenerAdsLoadOrShowAds() {
        String ads_type = util.api_init.getAds().getAdsBoostType();
        if (ads_type.equals("interstitial")) {
            if (util.mInterstitialAd != null) {
                util.mInterstitialAd.show(this);
                util.mInterstitialAd = null;
                is_showed = true;
                actionAdsShow();
            } else {
                util.mainViewModel
                        .getStatus_inter()
                        .observe(this, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                if (s.equals("ready") && util.mInterstitialAd != null) {
                                    util.mInterstitialAd.show(Boost.this);
                                    util.mInterstitialAd = null;
                                    is_showed = true;
                                    actionAdsShow();
                                }
                            }
                        });
            }
        }
        if (ads_type.equals("rewarded_interstitial")) {
            if (util.rewardedInterstitialAd != null) {
                // The reward listener is empty; showing the ad is all this path needs before
                // ending the boost.
                util.rewardedInterstitialAd.show(this, rewardItem -> {
                });
                is_showed = true;
                util.rewardedInterstitialAd = null;
                actionAdsShow();
            } else {
                util.mainViewModel
                        .getStatus_rewinter()
                        .observe(this, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                if (s.equals("ready") && util.rewardedInterstitialAd != null) {
                                    util.rewardedInterstitialAd.show(Boost.this, rewardItem -> {
                                    });
                                    util.rewardedInterstitialAd = null;
                                    is_showed = true;
                                    actionAdsShow();
                                }
                            }

                        });
            }
        }


        if (ads_type.equals("rewarded")) {
            if (util.rewardedAd != null) {
                util.rewardedAd.show(this, rewardItem -> {
                });
                util.rewardedAd = null;
                is_showed = true;
                actionAdsShow();
            } else {
                util.mainViewModel
                        .getStatus_rew()
                        .observe(this,
                                new Observer<String>() {
                                    @Override
                                    public void onChanged(String s) {
                                        if (s.equals("ready") && util.rewardedAd != null) {
                                            util.rewardedAd.show(Boost.this, rewardItem -> {
                                            });
                                            util.rewardedAd = null;
                                            is_showed = true;
                                            actionAdsShow();
                                        }
                                    }
                                });
            }
        }
        // Rewarded is tried first. If it is not held, an observer is registered and the code goes
        // on to rewarded interstitial in the same call. Whichever reaches "ready" first wins, and
        // the !is_showed checks make the other observer stand down.
        if (ads_type.equals("rewarded_preferred")) {
            if (util.rewardedAd != null) {
                util.rewardedAd.show(this, rewardItem -> {
                });
                util.rewardedAd = null;
                is_showed = true;
                actionAdsShow();
            } else {
                util.mainViewModel
                        .getStatus_rew()
                        .observe(this,
                                new Observer<String>() {
                                    @Override
                                    public void onChanged(String s) {
                                        if (s.equals("ready") && util.rewardedAd != null && !is_showed) {
                                            util.rewardedAd.show(Boost.this, rewardItem -> {
                                            });
                                            util.rewardedAd = null;
                                            is_showed = true;
                                            actionAdsShow();
                                        }
                                    }
                                });
            }
            // is_showed is still false here if no rewarded ad was held, since the observer above
            // has not fired yet in this call.
            if (is_showed == false) {
                if (util.rewardedInterstitialAd != null) {
                    util.rewardedInterstitialAd.show(this, rewardItem -> {
                    });
                    util.rewardedInterstitialAd = null;
                    is_showed = true;
                    actionAdsShow();
                } else {
                    util.mainViewModel
                            .getStatus_rewinter()
                            .observe(this,
                                    new Observer<String>() {
                                        @Override
                                        public void onChanged(String s) {
                                            if (s.equals("ready") && util.rewardedInterstitialAd != null && !is_showed) {
                                                util.rewardedInterstitialAd.show(Boost.this, rewardItem -> {
                                                });
                                                is_showed = true;
                                                util.rewardedInterstitialAd = null;
                                                actionAdsShow();
                                            }
                                        }
                                    });
                }
            }
        }

        // The same fallback chain with three stages: rewarded, then rewarded interstitial, then
        // interstitial. Up to three observers may be waiting at once, and only the first to see
        // "ready" shows an ad.
        if (ads_type.equals("preferred")) {
            if (util.rewardedAd != null) {
                util.rewardedAd.show(this, rewardItem -> {
                });
                is_showed = true;
                util.rewardedAd = null;
                actionAdsShow();
            } else {
                util.mainViewModel
                        .getStatus_rew()
                        .observe(this,
                                new Observer<String>() {
                                    @Override
                                    public void onChanged(String s) {
                                        if (s.equals("ready") && util.rewardedAd != null && !is_showed) {
                                            util.rewardedAd.show(Boost.this, rewardItem -> {
                                            });
                                            is_showed = true;
                                            util.rewardedAd = null;
                                            actionAdsShow();
                                        }
                                    }
                                });
            }
            if (is_showed == false) {
                if (util.rewardedInterstitialAd != null) {
                    util.rewardedInterstitialAd.show(this, rewardItem -> {
                    });
                    is_showed = true;
                    util.rewardedInterstitialAd = null;
                    actionAdsShow();
                } else {
                    util.mainViewModel
                            .getStatus_rewinter()
                            .observe(this,
                                    new Observer<String>() {
                                        @Override
                                        public void onChanged(String s) {
                                            if (s.equals("ready") && util.rewardedInterstitialAd != null && !is_showed) {
                                                util.rewardedInterstitialAd.show(Boost.this, rewardItem -> {
                                                });
                                                util.rewardedInterstitialAd = null;
                                                is_showed = true;
                                                actionAdsShow();
                                            }
                                        }
                                    });
                }
            }
            // Reached only if neither rewarded kind was shown synchronously above; the
            // interstitial is the last fallback.
            if (is_showed == false) {
                if (util.mInterstitialAd != null) {
                    util.mInterstitialAd.show(this);
                    util.mInterstitialAd = null;
                    is_showed = true;
                    actionAdsShow();
                } else {
                    util.mainViewModel
                            .getStatus_inter()
                            .observe(this, new Observer<String>() {
                                @Override
                                public void onChanged(String s) {
                                    if (s.equals("ready") && util.mInterstitialAd != null && !is_showed) {
                                        util.mInterstitialAd.show(Boost.this);
                                        util.mInterstitialAd = null;
                                        is_showed = true;
                                        actionAdsShow();
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Showing an ad ends the boost right away through success(), without waiting for the bar. The
     * worker thread keeps counting, but its final check then finds success already set.
     */
    void actionAdsShow() {
        success();
    }

}
