/*
 * Supplies an ApiService from a PlayerModule by calling the module method on each get(), with no
 * caching of its own. get() and the static helper both turn a null return into a
 * NullPointerException with the given message.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final PlayerModule module;

  public PlayerModule_ProvideApiServiceFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(
        module.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerModule_ProvideApiServiceFactory create(PlayerModule module) {
    return new PlayerModule_ProvideApiServiceFactory(module);
  }

  /**
   * Takes the module as an argument, so the same null check applies without a factory instance.
   */
  public static ApiService provideApiService(PlayerModule instance) {
    return Preconditions.checkNotNull(
        instance.provideApiService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
