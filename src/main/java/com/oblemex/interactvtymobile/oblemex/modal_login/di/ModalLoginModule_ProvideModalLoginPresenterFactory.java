/*
 * Builds the login presenter from ModalLoginModule, taking its repository from an injected
 * provider. get asks that provider first and passes the result to the static
 * provideModalLoginPresenter. That method delegates to the module and turns a null return into a
 * NullPointerException.
 */
package com.oblemex.interactvtymobile.oblemex.modal_login.di;

import com.oblemex.interactvtymobile.oblemex.modal_login.IModalLoginPresenter;
import com.oblemex.interactvtymobile.oblemex.modal_login.IModalLoginRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModalLoginModule_ProvideModalLoginPresenterFactory implements Factory<IModalLoginPresenter> {
  private final ModalLoginModule module;

  private final Provider<IModalLoginRepository> modalLoginRepositoryProvider;

  public ModalLoginModule_ProvideModalLoginPresenterFactory(ModalLoginModule module,
      Provider<IModalLoginRepository> modalLoginRepositoryProvider) {
    this.module = module;
    this.modalLoginRepositoryProvider = modalLoginRepositoryProvider;
  }

  @Override
  public IModalLoginPresenter get() {
    // The repository is fetched on every call, and this factory never caches the presenter. Reuse
    // depends on the caller wrapping the providers, as the login component does with DoubleCheck.
    return provideModalLoginPresenter(module, modalLoginRepositoryProvider.get());
  }

  public static ModalLoginModule_ProvideModalLoginPresenterFactory create(ModalLoginModule module,
      Provider<IModalLoginRepository> modalLoginRepositoryProvider) {
    return new ModalLoginModule_ProvideModalLoginPresenterFactory(module, modalLoginRepositoryProvider);
  }

  public static IModalLoginPresenter provideModalLoginPresenter(ModalLoginModule instance,
      IModalLoginRepository modalLoginRepository) {
    return Preconditions.checkNotNull(instance.provideModalLoginPresenter(modalLoginRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
