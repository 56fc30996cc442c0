/*
 * Builds an IPlayerInteractor by pulling an ApiService from the given provider and passing it to
 * the module's method. Each get() pulls again, so whether the ApiService is shared depends on that
 * provider. In the component it is DoubleCheck-wrapped, so it is shared there. A null result from
 * the module becomes a NullPointerException.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor.IPlayerInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvidePlayerInteractorFactory implements Factory<IPlayerInteractor> {
  private final PlayerModule module;

  private final Provider<ApiService> apiServiceProvider;

  public PlayerModule_ProvidePlayerInteractorFactory(
      PlayerModule module, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public IPlayerInteractor get() {
    // The provider is resolved before the module method runs, so a failure while building the
    // ApiService surfaces here first.
    return Preconditions.checkNotNull(
        module.providePlayerInteractor(apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerModule_ProvidePlayerInteractorFactory create(
      PlayerModule module, Provider<ApiService> apiServiceProvider) {
    return new PlayerModule_ProvidePlayerInteractorFactory(module, apiServiceProvider);
  }

  /**
   * Takes an already-resolved ApiService rather than a provider, so the caller controls where it
   * comes from. The same non-null rule applies.
   */
  public static IPlayerInteractor providePlayerInteractor(
      PlayerModule instance, ApiService apiService) {
    return Preconditions.checkNotNull(
        instance.providePlayerInteractor(apiService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
