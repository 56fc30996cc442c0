/*
 * Builds the search interactor from SearchModule, with its API service supplied by a provider. get
 * resolves the provider and passes the service to the static provideSearchInteractor. That method
 * delegates to the module and throws a NullPointerException on a null result.
 */
package com.oblemex.interactvtymobile.oblemex.search.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.search.interactor.ISearchInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideSearchInteractorFactory implements Factory<ISearchInteractor> {
  private final SearchModule module;

  private final Provider<ApiService> apiServiceProvider;

  public SearchModule_ProvideSearchInteractorFactory(SearchModule module,
      Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ISearchInteractor get() {
    // The API service is fetched on every call, and the interactor is not cached here. The search
    // component adds caching with DoubleCheck.
    return provideSearchInteractor(module, apiServiceProvider.get());
  }

  public static SearchModule_ProvideSearchInteractorFactory create(SearchModule module,
      Provider<ApiService> apiServiceProvider) {
    return new SearchModule_ProvideSearchInteractorFactory(module, apiServiceProvider);
  }

  public static ISearchInteractor provideSearchInteractor(SearchModule instance,
      ApiService apiService) {
    return Preconditions.checkNotNull(instance.provideSearchInteractor(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
