/*
 * Holds app-wide state in one lazily created instance: a device id, the parsed init response, the
 * preference stores, and two parallel slots for each of three ad kinds (interstitial, rewarded
 * interstitial and rewarded). Callers must assign pref, application and mainViewModel before the
 * ad loaders run. Each loader reads its ad unit from pref, falls back to a string resource, and
 * reports "loading", "ready" or "error" through a view model status value. The rating and redirect
 * dialogs share one dialog field, which dialogDIsmis closes. Separate helpers encrypt and decrypt
 * strings with AES and Base64, and hash the app's signing certificate.
 */
package com.tordavia.runvpn.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.tordavia.runvpn.R;
import com.tordavia.runvpn.api.ApiInterface;
import com.tordavia.runvpn.api.models.Init;
import com.tordavia.runvpn.util.MmkvManager;
import com.tordavia.runvpn.viewmodel.MainViewModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Util {
    /**
     * The one shared instance, created by getInstance under a lock on the class.
     */
    private static Util mInstance;
    String android_id;
    String deviceId;
    /**
     * Taken from the first getInstance call only; every loader, the network check and the
     * signature lookup use it.
     */
    private Context context;
    public MainViewModel mainViewModel;
    /**
     * Parsed init response that showRedirect reads; it must hold a config and a message before
     * showRedirect is called.
     */
    public Init api_init;
    public Application application;
    public String TAG="ATRA_DEBUG_UTILS";


    /**
     * Supplies ad unit overrides and the rating counters; nothing in this class assigns it, so it
     * must be set from outside first.
     */
    public SharedPreferences pref;
    public MmkvManager mmkvManager;

    /**
     * Slot one ads. The interstitial and rewarded interstitial loaders will not start a new
     * request while theirs is non-null.
     */
    public InterstitialAd mInterstitialAd=null;
    public RewardedInterstitialAd rewardedInterstitialAd=null;
    public RewardedAd rewardedAd;

    /**
     * Slot two mirrors slot one, with its own preference keys and status values but the same
     * resource fallbacks.
     */
    public InterstitialAd mInterstitialAd2=null;
    public RewardedInterstitialAd rewardedInterstitialAd2=null;
    public RewardedAd rewardedAd2;

    public boolean isMobileAdsInited=false;

   public boolean is_connected =false;
    public boolean need_restart_v2ray =false;

    /** Whether a VPN network is on now; AtraApplication keeps it current. */
    public boolean VPNSTATE = false;
    /** Whether the splash must ask to disconnect another VPN first. */
    public boolean VPN_CHECK = false;
    /** The app-open ad unit; empty turns the splash ad off. */
    public String admob_token = "";
    public boolean SplashAd = true;
    /** The dialog Util has open, if any. */
    private AlertDialog dialog;

    public Class<ApiInterface> getAPI_Class() {
        return ApiInterface.class;
    }

    /**
     * Closes whichever dialog showRating or showRedirect stored last; the isShowing check skips a
     * dialog that is already gone.
     */
    public void dialogDIsmis() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or "" if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 becomes "ff" and not
                // "ffffffff"; a byte such as 0x0A gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }


    protected Util(Context context) {
        this.context = context;
        // The check always passes in a new instance, so the MMKV manager is attached once per
        // instance.
        if (mmkvManager == null) {
            mmkvManager = MmkvManager.INSTANCE;
        }

    }

    // Static method to create instance of Singleton class
    public static Util getInstance(Context context) {
        // The lock stops two threads from each building an instance; once one exists, the context
        // passed in later calls is ignored.
        synchronized (Util.class) {
            if (mInstance == null) {
                mInstance = new Util(context);
            }
            return mInstance;
        }

    }


    /**
     * Offers the rating dialog only after more than 5 stored connections and while "reviewed" is
     * still false, so a count of exactly 5 shows nothing.
     */
    public void showRating(Context activity) {
        int connected_count = pref.getInt("connected_count", 0);
        boolean isReviewed = pref.getBoolean("reviewed", false);
        if (connected_count > 5 && !isReviewed) {


            // Material Dialog Rating
            dialog = new MaterialAlertDialogBuilder(activity).setView(R.layout.ratingbar).setPositiveButton("submit", (dialogInterface, i) -> {
                // Reads the stars from the dialog's own layout; the positive button closes the
                // dialog either way.
                float rate = ((RatingBar) (((AlertDialog) dialogInterface).findViewById(R.id.ratingBar))).getRating();
                // A rating below 3 saves nothing and does not set "reviewed", so the dialog can
                // come back on a later call.
                if (rate < 3) {
                    return;
                }
                try {
                    pref.edit().putFloat("reviewed_star_count", rate).apply();
                } catch (Exception ignored) {
                }

                // Asks for in-app review info first; the flow needs the caller to be an Activity,
                // given by the cast below.
                ReviewManager manager = ReviewManagerFactory.create(activity);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow((Activity) activity, reviewInfo);
                        flow.addOnCompleteListener(task1 -> {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                            if (!task1.isSuccessful()) {
                                try {
                                    String url = activity.getPackageName();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse("market://details?id=" + url));
                                    intent.setPackage("com.android.vending");
                                    context.startActivity(intent);
                                } catch (Exception ignored) {
                                }
                            }
                            // Set after any review flow result, success or not, so the prompt is
                            // not offered again.
                            pref.edit().putBoolean("reviewed", true).apply();
                        });

                    } else {
                        // There was some problem, log or handle the error code.
                        try {
                            String url = activity.getPackageName();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + url));
                            intent.setPackage("com.android.vending");
                            context.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                });
            }).setNeutralButton("Show Me Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).setTitle("Rate Us").setCancelable(false).setMessage("Did you like our application? Rate us and support us with your comments").show();

        }

    }


    /***
     * MobileAds Init Google Mobile Ads
     */

    public boolean isMobileAdsInit_loading=false;
    /**
     * Starts Google Mobile Ads once. The done flag is set only in the completion callback, so
     * calls made before that callback run initialize again.
     */
    public void MobileAdsInit() {
        if (isMobileAdsInited==true) return;
        isMobileAdsInit_loading=true;
         android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The device id is the uppercased MD5 hex of the Android ID and is kept in the deviceId
        // field.
        deviceId = md5(android_id).toUpperCase();
        Log.d(TAG, "ANDROID ID : " + android_id);
        Log.d(TAG, "DEVICE ID : " + deviceId);
        MobileAds.initialize(context
                , new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                Log.d(TAG, "init ads");

                isMobileAdsInited=true;


            }
        });


    }


    /***
     * InterstitialAd Init Google Mobile Ads
     */
    private boolean one_time_load_inter=false;
    private boolean one_time_load_reward=false;
    public boolean rewardedAd_isLoading=false;
    public boolean RewardedInterstitial_isLoadingAds=false;
    public boolean InterstitialAd_isLoadingAds=false;

    public boolean rewardedAd_isLoading2=false;
    public boolean RewardedInterstitial_isLoadingAds2=false;
    public boolean InterstitialAd_isLoadingAds2=false;

    /**
     * Starts loading the slot one interstitial unless a load is running or an ad is already held,
     * so repeated calls make at most one request.
     */
    public void InterstitialAdInit() {

        Log.d("ADS_DEBUGER_ATRA", "request inter" );
        if (InterstitialAd_isLoadingAds) {
            Log.d("ADS_DEBUGER_ATRA", "inter is loading" );
            return;
        }
        if (mInterstitialAd != null) {



            return;
        }
        // Status goes to "loading" before the request, and each callback sets "ready" or "error"
        // and clears the flag; a new call is refused until a callback has run.
        mainViewModel.getStatus_inter().postValue("loading");
        InterstitialAd_isLoadingAds=true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // The unit id comes from the "admob_interstitial" preference when set, otherwise from the
        // bundled string resource.
        InterstitialAd.load(context, pref.getString("admob_interstitial",application.getString(R.string.admob_interstitial)), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.

                        if (interstitialAd != null) {
                            mInterstitialAd = interstitialAd;
                        }
                        mainViewModel.getStatus_inter().postValue("ready");
                        InterstitialAd_isLoadingAds = false;
                        Log.d("ADS_DEBUGER_ATRA", "inter loadded show now" );
                        Log.i(TAG, "InterstitialAd onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("ADS_DEBUGER_ATRA", "inter error "+loadAdError );
                        // Dropping the ad on failure lets the next call retry, since both guards
                        // are then clear.
                        mInterstitialAd = null;
                        InterstitialAd_isLoadingAds = false;
                        mainViewModel.getStatus_inter().postValue("error");
                        Log.d(TAG, "interstitialAd Error "+loadAdError.toString());

                    }
                });


    }



    /**
     * Same guard-and-status pattern as InterstitialAdInit, applied to the slot one rewarded
     * interstitial and its own status value.
     */
    public void RewardedInterstitialAdInit() {
        Log.d("ADS_DEBUGER_ATRA", "rew int request" );
        if (RewardedInterstitial_isLoadingAds) {
            Log.d("ADS_DEBUGER_ATRA", "rew int loading" );
            return;
        }
        if (rewardedInterstitialAd != null) {

            return;
        }

        RewardedInterstitial_isLoadingAds = true;
        mainViewModel.getStatus_rewinter().postValue("loading");
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(context,pref.getString("admob_rewarded_interstitial",application.getString(R.string.admob_rewarded_interstitial)),
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // Handle the ad.

                        Log.d("ADS_DEBUGER_ATRA", "rew int loaded show now" );
                        Log.d(TAG, "reward Interstitial onAdLoaded");
                        rewardedInterstitialAd=ad;
                        mainViewModel.getStatus_rewinter().postValue("ready");
                        RewardedInterstitial_isLoadingAds=false;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("ADS_DEBUGER_ATRA", "rew int error "+loadAdError.getMessage() );

                        Log.d(TAG, "reward Interstitial onAdFailedToLoad : " + loadAdError.getMessage());
                        Log.d(TAG, "reward Interstitial onAdFailedToLoad: " + loadAdError.getResponseInfo());
                        rewardedInterstitialAd=null;
                        mainViewModel.getStatus_rewinter().postValue("error");
                        RewardedInterstitial_isLoadingAds=false;


                    }
                });


    }

    /**
     * Only the loading flag guards this loader, so a call made while a rewarded ad is held still
     * requests a new one and replaces it on success.
     */
    public void RewardedAdInit(){
        Log.d("ADS_DEBUGER_ATRA", "rew  request" );
        if (rewardedAd_isLoading) return;
        mainViewModel.getStatus_rew().postValue("loading");
        rewardedAd_isLoading=true;

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context,pref.getString("admob_rewarded",application.getString(R.string.admob_rewarded)), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("ADS_DEBUGER_ATRA", "rew  error "+loadAdError.getMessage() );

                        Log.d(TAG, loadAdError.getMessage());
                        Log.d(TAG, String.valueOf(loadAdError.getResponseInfo()));
                        // Logs the unit id that was actually used, whether from the preference or
                        // from the resource fallback.
                        Log.d(TAG, pref.getString("admob_rewarded",application.getString(R.string.admob_rewarded)));
                        // No response info when the request got no answer, e.g. offline.
                        if (loadAdError.getResponseInfo() != null) Log.d(TAG, loadAdError.getResponseInfo().getResponseExtras().toString());
                        // Logs whether this device is treated as a test device for the request,
                        // which helps explain failures.
                        Log.d(TAG, "is test device "+adRequest.isTestDevice(context));
                        rewardedAd = null;
                        rewardedAd_isLoading=false;
                        mainViewModel.getStatus_rew().postValue("error");

                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        Log.d("ADS_DEBUGER_ATRA", "rew  loaded show now" );
                        rewardedAd = ad;
                        Log.d(TAG, "Rewarded onAdLoaded");
                        rewardedAd_isLoading=false;
                        mainViewModel.getStatus_rew().postValue("ready");
                    }
                });

    }

    /**
     * Slot two copy of InterstitialAdInit: key "admob_interstitial2", its own flag, field and
     * status value, with the slot one resource as fallback.
     */
    public void InterstitialAdInit2() {

        Log.d("ADS_DEBUGER_ATRA", "request inter 2" );
        if (InterstitialAd_isLoadingAds2) {
            Log.d("ADS_DEBUGER_ATRA", "inter 2 is loading" );
            return;
        }
        if (mInterstitialAd2 != null) {



            return;
        }
        mainViewModel.getStatus_inter2().postValue("loading");
        InterstitialAd_isLoadingAds2 =true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, pref.getString("admob_interstitial2",application.getString(R.string.admob_interstitial)), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.

                        if (interstitialAd != null) {
                            mInterstitialAd2 = interstitialAd;
                        }
                        mainViewModel.getStatus_inter2().postValue("ready");
                        InterstitialAd_isLoadingAds2 = false;
                        Log.d("ADS_DEBUGER_ATRA", "inter 2 loadded show now" );
                        Log.i(TAG, "InterstitialAd 2 onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("ADS_DEBUGER_ATRA", "inter 2 error "+loadAdError );
                        mInterstitialAd2= null;
                        InterstitialAd_isLoadingAds2 = false;
                        mainViewModel.getStatus_inter2().postValue("error");
                        Log.d(TAG, "interstitialAd 2 Error "+loadAdError.toString());

                    }
                });


    }



    /**
     * Slot two copy of RewardedInterstitialAdInit, keyed by "admob_rewarded_interstitial2" with
     * the slot one resource as fallback.
     */
    public void RewardedInterstitialAdInit2() {
        Log.d("ADS_DEBUGER_ATRA", "rew int 2 request" );
        if (RewardedInterstitial_isLoadingAds2) {
            Log.d("ADS_DEBUGER_ATRA", "rew int 2 loading" );
            return;
        }
        if (rewardedInterstitialAd2 != null) {

            return;
        }

        RewardedInterstitial_isLoadingAds2 = true;
        mainViewModel.getStatus_rewinter2().postValue("loading");
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(context,pref.getString("admob_rewarded_interstitial2",application.getString(R.string.admob_rewarded_interstitial)),
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        // Handle the ad.

                        Log.d("ADS_DEBUGER_ATRA", "rew int 2 loaded show now" );
                        Log.d(TAG, "reward Interstitial 2 onAdLoaded");
                        rewardedInterstitialAd2=ad;
                        mainViewModel.getStatus_rewinter2().postValue("ready");
                        RewardedInterstitial_isLoadingAds2=false;

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("ADS_DEBUGER_ATRA", "rew int 2 error "+loadAdError.getMessage() );

                        Log.d(TAG, "reward Interstitial 2 onAdFailedToLoad : " + loadAdError.getMessage());
                        Log.d(TAG, "reward Interstitial 2 onAdFailedToLoad: " + loadAdError.getResponseInfo());
                        rewardedInterstitialAd2=null;
                        mainViewModel.getStatus_rewinter2().postValue("error");
                        RewardedInterstitial_isLoadingAds2=false;


                    }
                });


    }

    /**
     * Slot two copy of RewardedAdInit; it too lacks a held-ad guard, and it reads
     * "admob_rewarded2".
     */
    public void RewardedAdInit2(){
        Log.d("ADS_DEBUGER_ATRA", "rew  request" );
        if (rewardedAd_isLoading2) return;
        mainViewModel.getStatus_rew2().postValue("loading");
        rewardedAd_isLoading2 =true;

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context,pref.getString("admob_rewarded2",application.getString(R.string.admob_rewarded)), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("ADS_DEBUGER_ATRA", "rew 2 error "+loadAdError.getMessage() );

                        Log.d(TAG, loadAdError.getMessage());
                        Log.d(TAG, String.valueOf(loadAdError.getResponseInfo()));
                        Log.d(TAG, pref.getString("admob_rewarded2",application.getString(R.string.admob_rewarded)));
                        // No response info when the request got no answer, e.g. offline.
                        if (loadAdError.getResponseInfo() != null) Log.d(TAG, loadAdError.getResponseInfo().getResponseExtras().toString());
                        Log.d(TAG, "is test device "+adRequest.isTestDevice(context));
                        rewardedAd2 = null;
                        rewardedAd_isLoading2 =false;
                        mainViewModel.getStatus_rew2().postValue("error");

                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        Log.d("ADS_DEBUGER_ATRA", "rew  loaded show now" );
                        rewardedAd2 = ad;
                        Log.d(TAG, "Rewarded onAdLoaded");
                        rewardedAd_isLoading2 =false;
                        mainViewModel.getStatus_rew2().postValue("ready");
                    }
                });

    }





    /***
     * Native Ads Init GoogleMobileAds
     */
    public void NativeAdsInit() {
        Log.d(TAG, "Native Ads Handler");
    }

    /**
     * False when there is no active network; true only when the active one reports connected.
     */
    public boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Acts only when the config's redirect is "on". A message setting of "off" opens the link at
     * once; any other value shows a dialog that cannot be cancelled.
     */
    public void showRedirect(Context activity){
         if(
                 api_init
                         .getConfig()
                         .getRedirect()
                         .equals("on")
         ){
             //show message or no
             if ( ! api_init.getConfig().getRedirectShowMessage().equals("off")){
                 //show message
                 MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity)
                         .setCancelable(false)
                         .setMessage(  api_init.getMessage().getRedirect())
                         .setNeutralButton("Open", (dialogInterface, i) -> {
                             Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(api_init.getConfig().getRedirectLink()));
                             activity.startActivity(browserIntent);
                         });
                 // Only "on" adds a Close button; with any other non-"off" value the dialog has
                 // just Open, so it closes only by opening the link.
                 if(api_init.getConfig().getRedirectShowMessage().equals("on")){
                     builder.setNegativeButton("Close", (dialogInterface, i) -> {

                     });
                 }

                 // Stored so that dialogDIsmis can close it later.
                 dialog = builder.show();


             }else{
                 //no message
                 //open directly
                 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(api_init.getConfig().getRedirectLink()));
                 activity.startActivity(browserIntent);
             }

         }


    }



     /**
      * Base64-decodes, then AES/ECB/PKCS5 decrypts with a fixed 16-byte key (so AES-128) and
      * builds a string in the default charset. It returns null on any failure, such as bad Base64
      * or bad padding.
      */
     public String dd(String encrypt){

        try{
            byte[] data = Base64.decode(encrypt, Base64.DEFAULT);
            SecretKeySpec secretKeySpec = new SecretKeySpec(("DECRYPT_KEY_16B_").getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] decryptedData = cipher.doFinal(data);
            String decrypted = new String(decryptedData);
            return decrypted;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Encrypts with a different fixed key than dd, so dd does not undo this output. It returns
     * "<Base64 ciphertext>::<certificate hash>", or null if encryption throws.
     */
    public String ee(String data){

        SecretKeySpec secretKeySpec = new SecretKeySpec(("ENCRYPT_KEY_16B_").getBytes(), "AES");
        String encrypted=null;
        try{
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
             // Base64.DEFAULT wraps lines and ends with a newline, so the newline sits just before
             // the "::" separator.
             encrypted = Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);

            // If kk returns null, string concatenation appends the text "null" after the
            // separator.
            encrypted+="::"+kk();


        }catch (Exception e){
            e.printStackTrace();
        }

        return encrypted;
    }


    /**
     * Returns the SHA-256 of the first signing certificate of the named package as unwrapped
     * Base64. The 32 digest bytes give 44 characters ending in "=", and the method returns null if
     * the package is not found.
     */
    public String kk(){

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo      = pm.getPackageInfo("com.tordavia.runvpn", PackageManager.GET_SIGNATURES);
            Signature signature    = packageInfo.signatures[0];
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()), Base64.NO_WRAP);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }
}
