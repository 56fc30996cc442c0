/*
 * Builds an IPlayerPresenter by resolving an IPlayerInteractor from the given provider and passing
 * it to the module's method. This factory caches nothing, so repeated get() calls reach the module
 * each time. A single shared presenter depends on a wrapper such as DoubleCheck in the component.
 * A null result becomes a NullPointerException.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.di;

import com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor.IPlayerInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter.IPlayerPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvidePlayerPresenterFactory implements Factory<IPlayerPresenter> {
  private final PlayerModule module;

  /**
   * Resolved lazily inside get(), not at construction. This lets the component hand over a
   * provider whose chain is built but not yet used.
   */
  private final Provider<IPlayerInteractor> playerInteractorProvider;

  public PlayerModule_ProvidePlayerPresenterFactory(
      PlayerModule module, Provider<IPlayerInteractor> playerInteractorProvider) {
    this.module = module;
    this.playerInteractorProvider = playerInteractorProvider;
  }

  @Override
  public IPlayerPresenter get() {
    return Preconditions.checkNotNull(
        module.providePlayerPresenter(playerInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerModule_ProvidePlayerPresenterFactory create(
      PlayerModule module, Provider<IPlayerInteractor> playerInteractorProvider) {
    return new PlayerModule_ProvidePlayerPresenterFactory(module, playerInteractorProvider);
  }

  /**
   * Takes a ready interactor and applies the same null check. Nothing here is memoized.
   */
  public static IPlayerPresenter providePlayerPresenter(
      PlayerModule instance, IPlayerInteractor playerInteractor) {
    return Preconditions.checkNotNull(
        instance.providePlayerPresenter(playerInteractor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
