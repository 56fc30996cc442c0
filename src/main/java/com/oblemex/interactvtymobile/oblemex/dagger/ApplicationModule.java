/*
 * Wires the app's shared objects into Dagger: one ApiService from ApiClient, a Firebase-token
 * store built on that same service, the application as Context, and the private "OBLEMEX"
 * preferences.
 */
package com.oblemex.interactvtymobile.oblemex.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiClient;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseToken;
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide bindings, built once by OblemexApp.
 */
@Module
public class ApplicationModule {

    private final OblemexApp application;

    public ApplicationModule(OblemexApp application) {
        this.application = application;
    }

    /**
     * Singleton scope makes every injection share one ApiService for as long as the component
     * built by OblemexApp lives.
     */
    @Provides
    @Singleton
    ApiService providesApiService() {
        return new ApiClient().getApiService();
    }

    @Provides
    @Singleton
    StoreFirebaseTokenInterface providesStoreFirebaseToken(ApiService apiService) {
        return new StoreFirebaseToken(apiService);
    }

    @Provides
    Context providesContext() {
        return application;
    }

    /**
     * Unscoped, yet Android returns the same SharedPreferences instance for the same file name.
     */
    @Provides
    SharedPreferences providesSharedPreferences() {
        return application.getSharedPreferences("OBLEMEX", Context.MODE_PRIVATE);
    }
}
