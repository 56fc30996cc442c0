package com.oblemex.interactvtymobile.oblemex.modal_login;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the presenter field on an existing ModalLoginActivity; the field must not
 * be private, since it is assigned directly.
 */
public final class ModalLoginActivity_MembersInjector implements MembersInjector<ModalLoginActivity> {
    private final Provider<IModalLoginPresenter> presenterProvider;

    public ModalLoginActivity_MembersInjector(Provider<IModalLoginPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ModalLoginActivity> create(Provider<IModalLoginPresenter> presenterProvider) {
        return new ModalLoginActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ModalLoginActivity instance) {
        // Asks the provider on each injection; whether the presenter is shared depends on its
        // binding.
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Static so that the component can inject an activity it already holds.
     */
    public static void injectPresenter(ModalLoginActivity instance, IModalLoginPresenter presenter) {
        instance.presenter = presenter;
    }
}
