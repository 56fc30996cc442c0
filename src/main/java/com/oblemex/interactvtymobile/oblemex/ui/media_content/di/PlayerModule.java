/*
 * Wires the player screens. An ApiService from ApiClient feeds a PlayerInteractor, which feeds a
 * PlayerPresenter built with the module's context. All three are @Singleton, so one component
 * builds each of them once.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiClient;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor.IPlayerInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor.PlayerInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter.IPlayerPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter.PlayerPresenter;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the content detail and player screens.
 */
@Module
public class PlayerModule {

    private final Context context;

    /**
     * The context is kept for the module's lifetime and handed to the presenter and to the
     * preferences lookup.
     */
    public PlayerModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    ApiService provideApiService() {
        return new ApiClient().getApiService();
    }

    @Provides
    @Singleton
    IPlayerInteractor providePlayerInteractor(ApiService apiService) {
        return new PlayerInteractor(apiService);
    }

    @Provides
    @Singleton
    IPlayerPresenter providePlayerPresenter(IPlayerInteractor playerInteractor) {
        return new PlayerPresenter(context, playerInteractor);
    }

    /**
     * Not scoped, so each injection asks the context again for the private "OBLEMEX" preferences
     * file.
     */
    @Provides
    SharedPreferences providesSharedPreferences() {
        return context.getSharedPreferences("OBLEMEX", Context.MODE_PRIVATE);
    }
}
