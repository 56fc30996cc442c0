package com.oblemex.interactvtymobile.oblemex.modal_login.di;

import com.oblemex.interactvtymobile.oblemex.modal_login.IModalLoginPresenter;
import com.oblemex.interactvtymobile.oblemex.modal_login.IModalLoginRepository;
import com.oblemex.interactvtymobile.oblemex.modal_login.IModalLoginView;
import com.oblemex.interactvtymobile.oblemex.modal_login.ModalLoginPresenter;
import com.oblemex.interactvtymobile.oblemex.modal_login.ModalLoginRepository;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiClient;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.retrofit.AuthService;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Holds the modal login screen, which the presenter calls back.
 */
@Module
public class ModalLoginModule {

    /**
     * Fixed at construction, so each screen instance needs its own module and component.
     */
    private final IModalLoginView view;

    public ModalLoginModule(IModalLoginView view) {
        this.view = view;
    }

    /**
     * Each service provider builds its own ApiClient, so the two services sit on separate Retrofit
     * instances.
     */
    @Provides
    @Singleton
    AuthService provideAuthService() {
        return new ApiClient().getAuthService();
    }

    @Provides
    @Singleton
    ApiService provideApiService() {
        return new ApiClient().getApiService();
    }

    @Provides
    @Singleton
    IModalLoginRepository provideModalLoginRepository(AuthService authService, ApiService apiService) {
        return new ModalLoginRepository(authService, apiService);
    }

    @Provides
    @Singleton
    IModalLoginPresenter provideModalLoginPresenter(IModalLoginRepository modalLoginRepository) {
        // The presenter is bound to the view this module was built with.
        return new ModalLoginPresenter(view, modalLoginRepository);
    }
}
