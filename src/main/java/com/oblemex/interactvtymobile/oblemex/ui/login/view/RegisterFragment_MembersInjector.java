package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the storeFirebase field on an existing RegisterFragment; the field must not
 * be private, since it is assigned directly.
 */
public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
    /**
     * Held provider, not a value, so each injection asks the binding again and follows its scope.
     */
    private final Provider<StoreFirebaseTokenInterface> storeFirebaseProvider;

    public RegisterFragment_MembersInjector(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        this.storeFirebaseProvider = storeFirebaseProvider;
    }

    public static MembersInjector<RegisterFragment> create(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        return new RegisterFragment_MembersInjector(storeFirebaseProvider);
    }

    @Override
    public void injectMembers(RegisterFragment instance) {
        injectStoreFirebase(instance, storeFirebaseProvider.get());
    }

    /**
     * Static so a component can fill the field without building this injector; a null argument is
     * stored as is.
     */
    public static void injectStoreFirebase(RegisterFragment instance, StoreFirebaseTokenInterface storeFirebase) {
        instance.storeFirebase = storeFirebase;
    }
}
