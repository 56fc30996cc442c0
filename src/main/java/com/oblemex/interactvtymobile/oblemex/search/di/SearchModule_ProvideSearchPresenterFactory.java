/*
 * Builds the search presenter from SearchModule, taking its interactor from a provider. get
 * resolves the interactor first and then calls the static provideSearchPresenter. That method
 * delegates to the module and rejects a null result with a NullPointerException.
 */
package com.oblemex.interactvtymobile.oblemex.search.di;

import com.oblemex.interactvtymobile.oblemex.search.interactor.ISearchInteractor;
import com.oblemex.interactvtymobile.oblemex.search.presenter.ISearchPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideSearchPresenterFactory implements Factory<ISearchPresenter> {
  private final SearchModule module;

  private final Provider<ISearchInteractor> searchInteractorProvider;

  public SearchModule_ProvideSearchPresenterFactory(SearchModule module,
      Provider<ISearchInteractor> searchInteractorProvider) {
    this.module = module;
    this.searchInteractorProvider = searchInteractorProvider;
  }

  @Override
  public ISearchPresenter get() {
    // An exception from the interactor provider stops the presenter from being built. A new
    // presenter is returned on each call unless the caller caches this factory.
    return provideSearchPresenter(module, searchInteractorProvider.get());
  }

  public static SearchModule_ProvideSearchPresenterFactory create(SearchModule module,
      Provider<ISearchInteractor> searchInteractorProvider) {
    return new SearchModule_ProvideSearchPresenterFactory(module, searchInteractorProvider);
  }

  public static ISearchPresenter provideSearchPresenter(SearchModule instance,
      ISearchInteractor searchInteractor) {
    return Preconditions.checkNotNull(instance.provideSearchPresenter(searchInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
