package com.tordavia.runvpn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tencent.mmkv.MMKV;
import com.tordavia.runvpn.ui.Constants;
import com.tordavia.runvpn.ui.Util;

/**
 * The application: sets up storage and Util's shared state at start, keeps Util's VPN state
 * current, and manages the app-open ad shown by the splash screen.
 */
public class AtraApplication extends Application {
    private static AtraApplication instance;

    private AppOpenAd appOpenAd;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;

    /** Told when the app-open ad flow is over, whether or not an ad was shown. */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /** The running application; with loadAd it also starts loading an app-open ad. */
    public static AtraApplication getInstance(boolean loadAd) {
        if (loadAd) {
            instance.loadAd(instance);
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        Util util = Util.getInstance(this);
        util.application = this;
        util.pref = PreferenceManager.getDefaultSharedPreferences(this);
        util.admob_token = util.pref.getString(Constants.KEY_ADMOB_TOKEN, getString(R.string.admob_app_open));
        trackVpnState(util);
        // Loading from the start, so that the ad is there when the splash timer ends.
        loadAd(this);
    }

    private void trackVpnState(Util util) {
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build();
        getSystemService(ConnectivityManager.class).registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                util.VPNSTATE = true;
                // The app's own tunnel is no reason to ask the user to disconnect.
                util.VPN_CHECK = !util.is_connected;
            }

            @Override
            public void onLost(@NonNull Network network) {
                util.VPNSTATE = false;
                util.VPN_CHECK = false;
            }
        });
    }

    private void loadAd(Context context) {
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(context, Util.getInstance(context).admob_token, new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                    }
                });
    }

    /** Shows the loaded app-open ad; without one the listener completes at once. */
    public void showAdIfAvailable(@NonNull Activity activity, @NonNull OnShowAdCompleteListener listener) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            listener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                finishAd(activity, listener);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                finishAd(activity, listener);
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    private void finishAd(Activity activity, OnShowAdCompleteListener listener) {
        appOpenAd = null;
        isShowingAd = false;
        listener.onShowAdComplete();
        loadAd(activity);
    }
}
