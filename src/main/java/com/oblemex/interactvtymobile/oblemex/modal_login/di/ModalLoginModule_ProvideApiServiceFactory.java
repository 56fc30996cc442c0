/*
 * Adapts ModalLoginModule.provideApiService to a Factory: get delegates to the static
 * provideApiService, which calls the module and throws a NullPointerException if it returns null.
 * Through the static form, callers can run the provision without a factory instance.
 */
package com.oblemex.interactvtymobile.oblemex.modal_login.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModalLoginModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final ModalLoginModule module;

  public ModalLoginModule_ProvideApiServiceFactory(ModalLoginModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provideApiService(module);
  }

  public static ModalLoginModule_ProvideApiServiceFactory create(ModalLoginModule module) {
    return new ModalLoginModule_ProvideApiServiceFactory(module);
  }

  public static ApiService provideApiService(ModalLoginModule instance) {
    return Preconditions.checkNotNull(instance.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
