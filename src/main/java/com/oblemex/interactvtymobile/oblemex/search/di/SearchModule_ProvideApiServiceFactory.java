/*
 * Adapts SearchModule.provideApiService to a Factory: get calls the static provideApiService,
 * which asks the module and throws a NullPointerException if it returns null. This factory keeps
 * no instance of its own.
 */
package com.oblemex.interactvtymobile.oblemex.search.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final SearchModule module;

  public SearchModule_ProvideApiServiceFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provideApiService(module);
  }

  public static SearchModule_ProvideApiServiceFactory create(SearchModule module) {
    return new SearchModule_ProvideApiServiceFactory(module);
  }

  public static ApiService provideApiService(SearchModule instance) {
    return Preconditions.checkNotNull(instance.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
