/*
 * Builds StoreFirebaseTokenInterface from ApplicationModule. Its ApiService dependency comes from
 * a separate provider, so the component decides whether that ApiService is shared or built fresh.
 */
package com.oblemex.interactvtymobile.oblemex.dagger;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesStoreFirebaseTokenFactory implements Factory<StoreFirebaseTokenInterface> {
  private final ApplicationModule module;

  /**
   * Read on every get(), so the ApiService is resolved only at the moment a token object is built.
   */
  private final Provider<ApiService> apiServiceProvider;

  public ApplicationModule_ProvidesStoreFirebaseTokenFactory(ApplicationModule module,
      Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public StoreFirebaseTokenInterface get() {
    // The component wraps both this factory and the ApiService provider in DoubleCheck. Under that
    // wrapping this runs once, and ApiService is created at most once, before the module method is
    // called.
    return providesStoreFirebaseToken(module, apiServiceProvider.get());
  }

  public static ApplicationModule_ProvidesStoreFirebaseTokenFactory create(ApplicationModule module,
      Provider<ApiService> apiServiceProvider) {
    return new ApplicationModule_ProvidesStoreFirebaseTokenFactory(module, apiServiceProvider);
  }

  public static StoreFirebaseTokenInterface providesStoreFirebaseToken(ApplicationModule instance,
      ApiService apiService) {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesStoreFirebaseToken(apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
