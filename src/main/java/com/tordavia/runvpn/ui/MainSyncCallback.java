/*
 * Receives the Retrofit result of a Sync call started by the connect click listener. It reaches
 * Main's TAG through that listener's this$0 field.
 */
package com.tordavia.runvpn.ui;

import android.util.Log;

import com.tordavia.runvpn.api.models.Sync;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MainSyncCallback implements Callback<Sync> {
    final MainConnectClickListener this$1;

    MainSyncCallback(MainConnectClickListener this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onResponse(Call<Sync> call, Response<Sync> response) {
        // Neither outcome reads the response or changes connection state. Both branches only log.
        Log.d(this.this$1.this$0.TAG, "sync server new ");
    }

    @Override
    public void onFailure(Call<Sync> call, Throwable t) {
        // The throwable's message is appended so the failure cause shows in the log. The success
        // line carries no detail.
        Log.d(this.this$1.this$0.TAG, "sync server new " + t.getMessage());
    }
}
