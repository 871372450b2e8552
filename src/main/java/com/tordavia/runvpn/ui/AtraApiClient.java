package com.tordavia.runvpn.ui;

import android.os.Handler;
import android.os.Looper;

import com.tordavia.runvpn.AtraApplication;
import com.tordavia.runvpn.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit setup. Its base URL is the api_base_url string.
 */
public class AtraApiClient {
    public <T> T prep(Class<T> service) {
        AtraApplication app = AtraApplication.getInstance(false);
        // Answers are handled on the main thread, as the screens' callbacks touch views.
        return new Retrofit.Builder().baseUrl(app.getString(R.string.api_base_url))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(service);
    }
}
