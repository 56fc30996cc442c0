package com.oblemex.interactvtymobile.oblemex.search.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiClient;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.search.interactor.ISearchInteractor;
import com.oblemex.interactvtymobile.oblemex.search.interactor.SearchInteractor;
import com.oblemex.interactvtymobile.oblemex.search.presenter.ISearchPresenter;
import com.oblemex.interactvtymobile.oblemex.search.presenter.SearchPresenter;
import com.oblemex.interactvtymobile.oblemex.search.ui.ISearchView;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Holds the search screen, which the presenter calls back.
 */
@Module
public class SearchModule {

    /**
     * Fixed at construction, so each fragment instance needs its own module and component.
     */
    private final ISearchView view;

    public SearchModule(ISearchView view) {
        this.view = view;
    }

    @Provides
    @Singleton
    ApiService provideApiService() {
        // A separate ApiClient from the modal login one; nothing is shared between the components.
        return new ApiClient().getApiService();
    }

    @Provides
    @Singleton
    ISearchInteractor provideSearchInteractor(ApiService apiService) {
        // The interactor gets only the service; it reads the token and language itself for each
        // call.
        return new SearchInteractor(apiService);
    }

    @Provides
    @Singleton
    ISearchPresenter provideSearchPresenter(ISearchInteractor searchInteractor) {
        // The presenter is bound to the view this module was built with.
        return new SearchPresenter(view, searchInteractor);
    }
}
