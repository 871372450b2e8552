/*
 * Runs app startup by requesting start-up data from the server with the stored tokens. On a
 * network failure it falls back to the last accepted answer cached in preferences. Accepted data
 * leads either to the consent check, when GDPR is enabled, or straight to a 4-second countdown.
 * When the countdown ends, splash_check chooses between the VPN warning dialog, an app-open ad,
 * and the main or permission screen. Small listener classes and nested callbacks pass each
 * asynchronous result back to a method here, and boolean fields such as api_checked, adOpenShowed,
 * timer_ended and updating carry state between those callbacks and onResume. Error answers that
 * require an update start an immediate Play update, whose result returns through onActivityResult.
 */
package com.tordavia.runvpn.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.tordavia.runvpn.AtraApplication;
import com.tordavia.runvpn.R;
import com.tordavia.runvpn.api.models.Init;
import com.tordavia.runvpn.util.Utils;
import com.tordavia.runvpn.viewmodel.MainViewModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SplashScreen extends AppCompatActivity {

    Application application;
    Context context;
    MainViewModel mainViewModel;
    /**
     * first_motion plays first; splash_loading is made visible when it ends and again whenever a
     * retry button resends the request.
     */
    LottieAnimationView first_motion,splash_loading;


    /**
     * Countdown length in seconds: createTimer turns it into 4 × 1000 = 4000 ms, and timer_start
     * waits the same 4 seconds.
     */
    private static final long COUNTER_TIME = 4 ;
    Util utils =Util.getInstance(SplashScreen.this);
    String TAG="ATRA_DEBUG_SPLASH_SCREEN";
    SharedPreferences pref;
    /**
     * api_checked means start-up data was accepted, fresh or cached, and gates both api_init and
     * createTimer. adOpenShowed and timer_ended steer onResume. updating makes onResume check the
     * update again.
     */
    boolean adOpenShowed=false,
            api_checked=false,
            timer_ended=false,
            temp_stop =false,
            updating=false,
            gdpr_check=false,
            stop_for_vpn=false;
    int TRY_COUNT =0;;
    /** Storages Init **/
    private MMKV mainStorage = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE);
    private MMKV settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);


    /** Consent Admob GDPR **/
    private ConsentInformation consentInformation;
    /**
     * Read by to_main for the connection mode; it is the same default store as pref.
     */
    private SharedPreferences defaultSharedPreferences;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = SplashScreen.this;
        application = getApplication();
        setContentView(R.layout.activity_splash_screen);
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        first_motion=findViewById(R.id.firstmotion);
        splash_loading=findViewById(R.id.splash_loading);
        pref= PreferenceManager.getDefaultSharedPreferences(this);
        // The request goes out immediately; the animation listener attached afterwards only
        // reveals the loading view.
        api_init();

        first_motion.addAnimatorListener(new SplashAnimationListener(this));

    }

/**
 * start downloading and handling server response
 */
    private void api_init() {


        // The callback keeps a reference to this screen and writes its flags and shared Util when
        // the answer arrives.
        SplashApiCallback splashApiCallback=new SplashApiCallback(this);
        AtraApiClient apiClient=new AtraApiClient();
        // Skipped once data has been accepted; the retry buttons depend on api_checked staying
        // false after an empty, failed or error answer.
        if(!api_checked){
            // Missing tokens are sent as the literal text "null"; the locale's display name, the
            // OS release and the current VPN state go along with them.
            Call<Init> call= apiClient.prep(Util.getInstance(SplashScreen.this).getAPI_Class()).homeData("/data","20",pref.getString(Constants.KEY_API_USER_TOKEN,"null"),pref.getString(Constants.KEY_API_REFRESH_TOKEN,"null"),"210471082"+getApplicationContext().getResources().getConfiguration().locale.getDisplayName(),Build.VERSION.RELEASE,
                    Util.getInstance(SplashScreen.this).VPNSTATE,
                    pref.getString(Constants.KEY_ADMOB_TOKEN,"null"));

            // Asynchronous: the answer arrives in SplashApiCallback.onResponse or onFailure.
            call.enqueue(splashApiCallback);

        }
    }

    /**
     * Runs when the countdown ends and checks in order: a set VPN_CHECK shows the VPN dialog;
     * otherwise a non-empty admob token with SplashAd shows an app-open ad under AtraApplication
     * and continues when it completes; anything else goes to to_main. The single & evaluates both
     * operands.
     */
    private void splash_check(){
        /** VPN DIALOG ***/
        if(Util.getInstance(SplashScreen.this).VPN_CHECK){
            vpn_check(null);
        }

        else if(!Util.getInstance(SplashScreen.this).admob_token.equals("")&Util.getInstance(SplashScreen.this).SplashAd){
            // The app-open ad can only come from an AtraApplication instance; any other
            // application class goes straight on.
            if(application instanceof AtraApplication){
                AtraApplication.getInstance(true).showAdIfAvailable(SplashScreen.this,new SplashAdCompleteListener(SplashScreen.this));
            }else{
                to_main(true);
            }
        }else {
            to_main(true);

        }
    }
    /** Set Timer For Counter and check for gdpr ***/
    private void response_checker(Init init) {
        /** GDPR **/
        gdpr_check=init.getGdprEnabled();
        // gdprEnabled from the start-up data chooses between requesting consent and going straight
        // to the countdown.
        if(gdpr_check){
            gdpr_checker(init);
        }else{
            createTimer(COUNTER_TIME);
        }

    }
    /**
     * Once consent status is known, an available form is loaded and shown only if still required,
     * and its dismissal is reported with the same start-up data; with no form the countdown
     * starts.
     */
    void onConsentInfoUpdated(Init init) {
        if (consentInformation.isConsentFormAvailable()) {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(SplashScreen.this, new SplashConsentFormDismissedListener(SplashScreen.this,init));
        } else {
            createTimer(COUNTER_TIME);
        }
    }
    /**
     * A consent request failure does not block startup; the countdown starts as if consent were
     * settled.
     */
    void onConsentInfoUpdateFailed(FormError formError) {
        createTimer(COUNTER_TIME);
    }


    // Close Dialog and when is showed + VPN open close SplashScreen or Stay
    void onGdprDialogClick(DialogInterface dialogInterface, int whichButton) {
        dialogInterface.dismiss();

        // Finishes only when all three hold: the app is an AtraApplication, an ad was already
        // shown, and a VPN is active.
        if (application instanceof AtraApplication && adOpenShowed && is_vpn_on()){
            finish();
        } else {
            createTimer(COUNTER_TIME);
        }
    }

    // Requests the consent status; the consent form is handled in onConsentInfoUpdated
    private void gdpr_checker(Init init){
        // Consent is requested without the under-age tag; the answer goes to onConsentInfoUpdated
        // or onConsentInfoUpdateFailed.
        ConsentRequestParameters ConsentParam = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        // Assigned here before any read of canRequestAds; those reads happen only when gdpr_check
        // is true, which is what led here.
        consentInformation =UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(this, ConsentParam, new SplashConsentUpdateSuccessListener(this,init), new SplashConsentUpdateFailureListener(this));
    }

    // after consent form dismissed , it calls
    void onConsentFormDismissed(Init init, FormError formError) {
        // Setting timer_ended lets onResume route the screen if the user comes back to it after
        // the form.
        timer_ended =true;

            // If ads may be requested the countdown starts; otherwise an active VPN closes the
            // splash, and with no VPN the countdown still starts.
            if(consentInformation.canRequestAds())   createTimer(COUNTER_TIME);
            else if(is_vpn_on())finish();
            else createTimer(COUNTER_TIME);
    }


    /**
     * Holds only the most recently started countdown; onDestroy cancels it so its onFinish cannot
     * run splash_check on a destroyed screen.
     */
    CountDownTimer countDownTimer;

    // Create Timer after api success response
    private  void createTimer(long counter) {
        // Before that (an error answer's update check) there is nothing to go on with.
        if(!api_checked) return;
        // Total 4000 ms with 1000 ms ticks; onTick does nothing, so only onFinish matters. Each
        // call starts another timer and replaces this reference.
        countDownTimer = new SplashCountDownTimer(this, COUNTER_TIME*
                        1000,
                1000).start();


    }

    private void timer_start(){
        // Emits once after 4 seconds on the main thread; SplashTimerAction then sets timer_ended
        // and goes to the main screen.
        Observable.timer(COUNTER_TIME, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new SplashTimerAction(this));

    }
    private  void showAdOpen() {
        // Set before showing so onResume can tell that an ad was shown when this screen returns to
        // the front.
        adOpenShowed=true;
        AtraApplication.getInstance(true).showAdIfAvailable(SplashScreen.this, new SplashAdCompleteListener(SplashScreen.this));
    }


    @Override
    protected void onResume(){
        super.onResume();
        utils.dialogDIsmis();

        temp_stop=false;
        // While an update is under way, coming back queries it again so an immediate update that
        // was interrupted is resumed.
        if(updating){
            assert appUpdateManager != null;
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(new SplashResumeUpdateSuccessListener(this));
        }

        if(adOpenShowed){
            // Compares the application's canonical class name with the literal AtraApplication
            // name; with no VPN and a different class, the ad flag is reset and the main screen
            // opens.
            if(!is_vpn_on()&&!application.getClass().getCanonicalName().equals("com.tordavia.runvpn.AtraApplication")){
                adOpenShowed=false;
                to_main(true);
            }
            // With an ad shown and no VPN, the splash finishes, including right after to_main
            // above started the next screen.
            if(!is_vpn_on()){
                finish();
            }
        }
        // After the timer or consent form ended without an ad, the screen goes to main with no VPN
        // under AtraApplication or with GDPR off; otherwise consent that allows ads restarts the
        // countdown.
        if(!adOpenShowed&  (timer_ended)){
            if((!is_vpn_on())&&(application instanceof AtraApplication)){
                to_main(true);

            }else if(!gdpr_check){
                to_main(true);
            }else if(consentInformation.canRequestAds()){
                createTimer(COUNTER_TIME);

            }
        }

        // An ad shown while a VPN is active ends the splash.
        if(adOpenShowed&is_vpn_on())  finish();



    }

    @Override
    protected void onStart(){
        super.onStart();
    }
    @Override
    protected void onStop(){
        super.onStop();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(countDownTimer != null) countDownTimer.cancel();
    }

    // Go to the main screen
    private void to_main(boolean _checkPermission) {
        // In VPN mode the app needs both its permission and the system VPN consent;
        // VpnService.prepare returns null only once the user has granted it. If either is missing,
        // the permission screen opens and the splash stays.
        if (_checkPermission) {
            if(defaultSharedPreferences.getString(Constants.PREF_MODE,Constants.DEFAULT_MODE).equals(Constants.MODE_VPN))
                if ((!Utils.isPermissionAllowed() || VpnService.prepare(this) != null) ){
                Intent intent = new Intent(this, PermissionManager.class);
                startActivity(intent);
                return;
            }
        }

        // Reached without the check, outside VPN mode, or when nothing is missing; the main screen
        // replaces the splash.
        startActivity(new Intent(this, Main.class));
        finish();
    }


    // Show Update Dialog
    public void UpdateApp(){
        // Set first so onResume queries the update again when the user returns from the update
        // screen.
        updating=true;
        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Returns an intent object that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new SplashAppUpdateSuccessListener(this)).addOnFailureListener(new SplashAppUpdateFailureListener(this));

    }

    /**
     * Asks the user to disconnect an active VPN before continuing.
     */
    public void vpn_check(Init init) {
        if(is_vpn_on()){
            // The dialog cannot be cancelled, so its one button is the only way forward, handled
            // by onVpnCheckDialogClick.
            new MaterialAlertDialogBuilder(SplashScreen.this).setTitle("")
                    .setCancelable(false)
                    .setNeutralButton("OK, Disconnect", new SplashVpnCheckDialogClickListener(this))
                    .setMessage("Please disconnect from current VPN first and then restart the application.").show();
            // stop_for_vpn marks startup as held by this dialog; onVpnCheckDialogClick clears it
            // when the VPN is off.
            stop_for_vpn=true;
        }
    }
    void onVpnCheckDialogClick(DialogInterface dialogInterface, int whichButton) {

        // Closes the app only if the VPN is still on. If it was turned off meanwhile, the hold
        // flag is cleared and startup goes on.
        if(is_vpn_on()){
            dialogInterface.dismiss();
            finish();
        }else { stop_for_vpn=false; splash_check(); }

    }

    /**
     * Created in UpdateApp; onResume asserts it exists when updating is set, and both update-info
     * handlers use it to start the flow.
     */
    AppUpdateManager appUpdateManager;
    /**
     * Finishes the splash whatever button was pressed.
     */
    void onSplashCheckDialogClick(DialogInterface dialogInterface, int whichButton) { finish(); }
    /**
     * Reads VPNSTATE from the shared Util, the same value api_init sends to the server.
     */
    public boolean is_vpn_on(){
       return Util.getInstance(SplashScreen.this).VPNSTATE;
    }



    void onAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Only UPDATE_AVAILABLE leads to action here; other availability values leave startup as
        // it is.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // The timer starts before the update flow so the splash moves on if the flow cannot
            // start or is declined, once start-up data has been accepted.
            createTimer(COUNTER_TIME);
            updating=true;
            // Request code 10 ties this flow's result to the matching branch in onActivityResult.
            int FORCE_UPDATE = 10;
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashScreen.this, FORCE_UPDATE);
            } catch (IntentSender.SendIntentException ignored) {
                // the timer started above keeps the splash going
            }
        }
    }
    void onAppUpdateFailure(Exception e) {
        createTimer(COUNTER_TIME);
    }
    void onResumeAppUpdateInfo(AppUpdateInfo appUpdateInfo){
        if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // If an in-app update is already running, resume the update.
            int FORCE_UPDATE = 10;
            try {
                // Uses the same request code 10 as the first flow, so onActivityResult handles
                // both alike.
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        SplashScreen.this,
                        FORCE_UPDATE);
            } catch (IntentSender.SendIntentException ignored) {
                // nothing to resume
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int FORCE_UPDATE = 10;
        // Any result other than RESULT_OK restarts the timer so startup continues without the
        // update, once start-up data has been accepted.
        if (requestCode == FORCE_UPDATE) {
            if (resultCode == RESULT_OK) {
                // the update flow has started
            } else {
                createTimer(COUNTER_TIME);
            }
        }
    }


    /**
     * Handles the start-up request: an empty server list, accepted data, an error body and a
     * network failure each take a separate path, and only accepted or cached data sets
     * api_checked.
     */
    static class SplashApiCallback implements Callback<Init> {
        final SplashScreen screen;

        SplashApiCallback(SplashScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onResponse(Call<Init> call, Response<Init> response) {
            Log.d(screen.TAG, "Api Init success " + response.isSuccessful());

            if(response.isSuccessful()){
                /** Any API Response has servers to work so needs to be more than zero**/
                if (response.body().getServers().size() < 1) {
                    // No dialog is shown on a finishing activity; the retry resends because
                    // api_checked is still false.
                    if(!((Activity)screen.context).isFinishing())
                        new MaterialAlertDialogBuilder(screen)
                                .setPositiveButton("reTry", (dialogInterface, i) -> {
                                    screen.api_init();
                                    screen.splash_loading.setVisibility(View.VISIBLE);
                                }).setMessage(response.body().getMessage().getNoServer()).show();

                    return;
                }

                // Set before response_checker, because createTimer returns early while this is
                // false.
                screen.api_checked =true;
                // Keeps the accepted data on the shared Util for the other screens that read it.
                screen.utils.api_init=response.body();
                // Kept for when the network fails later: only start-up data that was accepted.
                screen.pref.edit().putString("last_api_response", new Gson().toJson(response.body())).apply();
                screen.response_checker(response.body());

            }else{
                // For a non-success status, the error body is parsed into the Error model, and its
                // message fills the dialog. A body that isn't one is taken as a network failure.
                com.tordavia.runvpn.api.models.Error error = null;
                try { error = new Gson().fromJson(response.errorBody().charStream(),com.tordavia.runvpn.api.models.Error.class); } catch (JsonParseException ignored) {}
                if(error == null){ onFailure(call, new JsonParseException("unreadable error body")); return; }
                if(!((Activity) screen.context).isFinishing()){
                    MaterialAlertDialogBuilder materialAlertDialogBuilder=new MaterialAlertDialogBuilder(screen)
                            .setPositiveButton("Close App", (dialogInterface, i) -> {
                                screen.finish();
                            }).setMessage(error.getMessage());
                    // Update-required errors add a retry button and start the Play update check at
                    // once; the dialog is shown either way.
                    if(error.isUpdateRequired()){
                        materialAlertDialogBuilder.setNeutralButton("reTry", (dialogInterface, i) -> {
                            screen.api_init();
                            screen.splash_loading.setVisibility(View.VISIBLE);
                        });
                        screen.UpdateApp();
                    }
                    materialAlertDialogBuilder.show();

                }
            }



        }

        @Override
        public void onFailure(Call<Init> call, Throwable t) {
            // An empty string means no accepted answer has ever been cached.
            String cache_response=screen.pref.getString("last_api_response","");
            if(!cache_response.equals("")){
                // Cached data is treated like a fresh successful answer, including the consent and
                // countdown steps that follow.
                Init lastResponse= new Gson().fromJson(cache_response,Init.class);
                screen.api_checked =true;
                screen.utils.api_init=lastResponse;

                screen.response_checker(lastResponse);
            }else{
                if(!((Activity) screen.context).isFinishing())
                    new MaterialAlertDialogBuilder(screen)
                            .setPositiveButton("reTry", (dialogInterface, i) -> {
                                // Works because api_checked is still false here, so api_init sends
                                // the request again.
                                screen.api_init();
                                screen.splash_loading.setVisibility(View.VISIBLE);
                            }).setTitle("Server Error !").setMessage("We were unable to connect to the server! Please check your internet connection and try again").show();

            }
        }
    }

    static class SplashTimerAction implements Action1<Long> {
        final SplashScreen screen;

        SplashTimerAction(SplashScreen screen) {
            this.screen = screen;
        }

        @Override
        public void call(Long limit){
            // timer_ended is set first so onResume knows the wait is over if the user returns to
            // this screen.
            screen.timer_ended=true;
            screen.to_main(true);
        }
    }

    static class SplashCountDownTimer extends CountDownTimer {
        final SplashScreen screen;

        SplashCountDownTimer(SplashScreen screen, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.screen = screen;
        }

        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            // Both branches call splash_check, so the choice of destination is made there.
            if (!(screen.getApplication() instanceof AtraApplication)) {
                screen.splash_check();
            } else{
                screen.splash_check();
            }
        }
    }

    /**
     * Used by both app-open ad paths; when the application reports that the ad finished, the
     * screen goes on through to_main with the permission check.
     */
    static class SplashAdCompleteListener implements AtraApplication.OnShowAdCompleteListener {
        final SplashScreen screen;

        SplashAdCompleteListener(SplashScreen screen) {
            this.screen = screen;
        }

        @Override
        public void onShowAdComplete() {
            screen.to_main(true);
        }
    }

}
