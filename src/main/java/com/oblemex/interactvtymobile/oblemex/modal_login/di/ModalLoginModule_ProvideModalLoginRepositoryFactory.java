/*
 * Builds the login repository from ModalLoginModule, using an auth service and an API service
 * obtained from two providers. get resolves both providers and hands them to the static
 * provideModalLoginRepository. That method calls the module and turns a null return into a
 * NullPointerException with the message shown.
 */
package com.oblemex.interactvtymobile.oblemex.modal_login.di;

import com.oblemex.interactvtymobile.oblemex.modal_login.IModalLoginRepository;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.retrofit.AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModalLoginModule_ProvideModalLoginRepositoryFactory implements Factory<IModalLoginRepository> {
  private final ModalLoginModule module;

  private final Provider<AuthService> authServiceProvider;

  private final Provider<ApiService> apiServiceProvider;

  public ModalLoginModule_ProvideModalLoginRepositoryFactory(ModalLoginModule module,
      Provider<AuthService> authServiceProvider, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.authServiceProvider = authServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public IModalLoginRepository get() {
    // Java evaluates arguments left to right, so the auth service is requested before the API
    // service. If either provider throws, the module method is never reached. Each call builds a
    // new repository unless the caller wraps this factory for caching.
    return provideModalLoginRepository(module, authServiceProvider.get(), apiServiceProvider.get());
  }

  public static ModalLoginModule_ProvideModalLoginRepositoryFactory create(ModalLoginModule module,
      Provider<AuthService> authServiceProvider, Provider<ApiService> apiServiceProvider) {
    return new ModalLoginModule_ProvideModalLoginRepositoryFactory(module, authServiceProvider, apiServiceProvider);
  }

  public static IModalLoginRepository provideModalLoginRepository(ModalLoginModule instance,
      AuthService authService, ApiService apiService) {
    return Preconditions.checkNotNull(instance.provideModalLoginRepository(authService, apiService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
