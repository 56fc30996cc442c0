package com.oblemex.interactvtymobile.oblemex.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.oblemex.interactvtymobile.oblemex.Globals;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on the same base URL as every other server call. Callbacks are
 * delivered on the main thread, as on Android.
 */
public class ApiClient {

    private final Retrofit retrofit;

    public ApiClient() {
        // Posting to the main looper lets every callback touch views directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(Globals.API_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /**
     * Each call makes a new service proxy over the one Retrofit built in the constructor.
     */
    public ApiService getApiService() {
        return retrofit.create(ApiService.class);
    }

    public AuthService getAuthService() {
        return retrofit.create(AuthService.class);
    }
}
