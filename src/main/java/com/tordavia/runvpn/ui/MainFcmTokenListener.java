/*
 * Receives the result of a Firebase Cloud Messaging token request. It logs either the failure with
 * its exception or the token itself, and the token is only logged.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class MainFcmTokenListener implements OnCompleteListener<String> {
    final Main activity;
    MainFcmTokenListener(Main activity) { this.activity = activity; }

    @Override public void onComplete(Task<String> task) {
        // A failed task has no result to read, so the listener returns after logging.
        if (!task.isSuccessful()) {
            Log.d(activity.TAG, "Fetching FCM registration token failed", task.getException());
            return;
        }

        // Get new FCM registration token
        String t =  task.getResult();

        // Log it
        String msg = "Fcm " + t;
        Log.d(activity.TAG, msg);
    }
}
