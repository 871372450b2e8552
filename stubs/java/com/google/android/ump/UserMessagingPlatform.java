// Stand-in for Google UMP consent (not served; no consent backend here): entry point; the update succeeds and the form is "shown" at once.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    // Kept in preferences (as the real library keeps consent), so each app install starts without consent.
    private static final String PREFS = "ump_stub";
    private static final String KEY_FORM_SHOWN = "form_shown";

    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return new StubConsentInformation(context.getApplicationContext());
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        prefs(activity).edit().putBoolean(KEY_FORM_SHOWN, true).commit();
        post(() -> listener.onConsentFormDismissed(null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class StubConsentInformation implements ConsentInformation {
        private final Context context;

        StubConsentInformation(Context context) {
            this.context = context;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public boolean isConsentFormAvailable() {
            return true;
        }

        @Override
        public boolean canRequestAds() {
            return prefs(context).getBoolean(KEY_FORM_SHOWN, false);
        }
    }
}
