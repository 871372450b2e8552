package com.tordavia.runvpn.ui;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tordavia.runvpn.AtraApplication;
import com.tordavia.runvpn.R;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit setup. Its base URL is the api_base_url string; every successful /data
 * body is kept under "last_api_response" for when the network fails later.
 */
public class AtraApiClient {
    public <T> T prep(Class<T> service) {
        AtraApplication app = AtraApplication.getInstance(false);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            if (response.isSuccessful() && chain.request().url().encodedPath().endsWith("/data")) {
                PreferenceManager.getDefaultSharedPreferences(app).edit()
                        .putString("last_api_response", response.peekBody(Long.MAX_VALUE).string()).apply();
            }
            return response;
        }).build();
        // Answers are handled on the main thread, as the screens' callbacks touch views.
        return new Retrofit.Builder().baseUrl(app.getString(R.string.api_base_url)).client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(service);
    }
}
