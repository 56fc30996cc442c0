/*
 * Wires the modal login screen: the builder takes a ModalLoginModule, the component turns it into
 * a chain of memoized providers, and inject hands the resulting presenter to a ModalLoginActivity.
 * The auth and API service providers feed the repository provider, which feeds the presenter
 * provider. Each object is therefore made at most once per component, and only when first needed.
 * Obtain the component through builder() with a module set before calling inject.
 */
package com.oblemex.interactvtymobile.oblemex.modal_login.di;

import com.oblemex.interactvtymobile.oblemex.modal_login.IModalLoginPresenter;
import com.oblemex.interactvtymobile.oblemex.modal_login.IModalLoginRepository;
import com.oblemex.interactvtymobile.oblemex.modal_login.ModalLoginActivity;
import com.oblemex.interactvtymobile.oblemex.modal_login.ModalLoginActivity_MembersInjector;
import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.retrofit.AuthService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerModalLoginComponent implements ModalLoginComponent {
  private Provider<AuthService> provideAuthServiceProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<IModalLoginRepository> provideModalLoginRepositoryProvider;

  private Provider<IModalLoginPresenter> provideModalLoginPresenterProvider;

  private DaggerModalLoginComponent(ModalLoginModule modalLoginModuleParam) {

    initialize(modalLoginModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider field must be assigned before it is passed to the factory that
   * depends on it, or that factory would capture a null field. DoubleCheck wraps each factory so
   * that repeated get calls return the first instance.
   */
  private void initialize(final ModalLoginModule modalLoginModuleParam) {
    this.provideAuthServiceProvider = DoubleCheck.provider(ModalLoginModule_ProvideAuthServiceFactory.create(modalLoginModuleParam));

    this.provideApiServiceProvider = DoubleCheck.provider(ModalLoginModule_ProvideApiServiceFactory.create(modalLoginModuleParam));

    this.provideModalLoginRepositoryProvider = DoubleCheck.provider(ModalLoginModule_ProvideModalLoginRepositoryFactory.create(modalLoginModuleParam, provideAuthServiceProvider, provideApiServiceProvider));

    this.provideModalLoginPresenterProvider = DoubleCheck.provider(ModalLoginModule_ProvideModalLoginPresenterFactory.create(modalLoginModuleParam, provideModalLoginRepositoryProvider));

  }

  @Override
  public void inject(ModalLoginActivity modalLoginActivity) {
    injectModalLoginActivity(modalLoginActivity);

  }

  private ModalLoginActivity injectModalLoginActivity(ModalLoginActivity instance) {
    // The first call runs the whole chain, presenter to repository to auth and API services. A
    // later inject on another activity from the same component receives the same presenter
    // instance.
    ModalLoginActivity_MembersInjector.injectPresenter(instance, provideModalLoginPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private ModalLoginModule modalLoginModule;

    private Builder() {
    }

    public Builder modalLoginModule(ModalLoginModule modalLoginModule) {
      // Rejects a null module at once, and build throws if the module was never set.
      this.modalLoginModule = Preconditions.checkNotNull(modalLoginModule);
      return this;
    }

    public ModalLoginComponent build() {
      Preconditions.checkBuilderRequirement(modalLoginModule, ModalLoginModule.class);
      return new DaggerModalLoginComponent(modalLoginModule);
    }
  }
}
