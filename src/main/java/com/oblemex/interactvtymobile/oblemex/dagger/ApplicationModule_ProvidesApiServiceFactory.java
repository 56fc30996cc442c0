/*
 * Supplies ApiService from ApplicationModule to the component, either through get() on an instance
 * or through the static providesApiService called directly.
 */
package com.oblemex.interactvtymobile.oblemex.dagger;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesApiServiceFactory implements Factory<ApiService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesApiServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return providesApiService(module);
  }

  public static ApplicationModule_ProvidesApiServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidesApiServiceFactory(module);
  }

  public static ApiService providesApiService(ApplicationModule instance) {
    // Each call asks the module again; any caching comes from the DoubleCheck wrapper the
    // component puts around this factory. A null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.providesApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
