/*
 * Wires the search screen: the builder takes a SearchModule, the component builds memoized
 * providers from it, and inject gives a SearchFragment its presenter. The API service provider
 * feeds the interactor provider, which feeds the presenter provider. Each object is therefore
 * created once per component, on first demand.
 */
package com.oblemex.interactvtymobile.oblemex.search.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.search.interactor.ISearchInteractor;
import com.oblemex.interactvtymobile.oblemex.search.presenter.ISearchPresenter;
import com.oblemex.interactvtymobile.oblemex.search.ui.SearchFragment;
import com.oblemex.interactvtymobile.oblemex.search.ui.SearchFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSearchComponent implements SearchComponent {
  private Provider<ApiService> provideApiServiceProvider;

  private Provider<ISearchInteractor> provideSearchInteractorProvider;

  private Provider<ISearchPresenter> provideSearchPresenterProvider;

  private DaggerSearchComponent(SearchModule searchModuleParam) {

    initialize(searchModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are assigned in dependency order, because each factory captures the previous field
   * as it stands when create is called.
   */
  private void initialize(final SearchModule searchModuleParam) {
    this.provideApiServiceProvider = DoubleCheck.provider(SearchModule_ProvideApiServiceFactory.create(searchModuleParam));

    this.provideSearchInteractorProvider = DoubleCheck.provider(SearchModule_ProvideSearchInteractorFactory.create(searchModuleParam, provideApiServiceProvider));

    this.provideSearchPresenterProvider = DoubleCheck.provider(SearchModule_ProvideSearchPresenterFactory.create(searchModuleParam, provideSearchInteractorProvider));

  }

  @Override
  public void inject(SearchFragment searchFragment) {
    injectSearchFragment(searchFragment);

  }

  private SearchFragment injectSearchFragment(SearchFragment instance) {
    // The first inject creates the API service, interactor and presenter in turn. Later injects,
    // even into other fragments, reuse that same presenter.
    SearchFragment_MembersInjector.injectPresenter(instance, provideSearchPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SearchModule searchModule;

    private Builder() {
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public SearchComponent build() {
      // Throws if searchModule was never called. A null module is already refused by the setter.
      Preconditions.checkBuilderRequirement(searchModule, SearchModule.class);
      return new DaggerSearchComponent(searchModule);
    }
  }
}
