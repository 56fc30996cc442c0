/*
 * Adapts ModalLoginModule.provideAuthService to a Factory: get delegates to the static
 * provideAuthService, which calls the module and throws a NullPointerException if it returns null.
 * Through the static form, callers can run the provision without a factory instance.
 */
package com.oblemex.interactvtymobile.oblemex.modal_login.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModalLoginModule_ProvideAuthServiceFactory implements Factory<AuthService> {
  private final ModalLoginModule module;

  public ModalLoginModule_ProvideAuthServiceFactory(ModalLoginModule module) {
    this.module = module;
  }

  @Override
  public AuthService get() {
    return provideAuthService(module);
  }

  public static ModalLoginModule_ProvideAuthServiceFactory create(ModalLoginModule module) {
    return new ModalLoginModule_ProvideAuthServiceFactory(module);
  }

  public static AuthService provideAuthService(ModalLoginModule instance) {
    return Preconditions.checkNotNull(instance.provideAuthService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
