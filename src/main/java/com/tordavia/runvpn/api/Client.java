package com.tordavia.runvpn.api;

import android.content.Context;

import com.tordavia.runvpn.ui.AtraApiClient;

/**
 * Gives the API service of the app's one Retrofit setup.
 */
public class Client {
    public static ApiInterface getApi(Context context) {
        return new AtraApiClient().prep(ApiInterface.class);
    }
}
