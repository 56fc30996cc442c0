package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the storeFirebase field on an existing LoginFragment; the field must not
 * be private, since it is assigned directly.
 */
public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
    private final Provider<StoreFirebaseTokenInterface> storeFirebaseProvider;

    public LoginFragment_MembersInjector(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        this.storeFirebaseProvider = storeFirebaseProvider;
    }

    public static MembersInjector<LoginFragment> create(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        return new LoginFragment_MembersInjector(storeFirebaseProvider);
    }

    @Override
    public void injectMembers(LoginFragment instance) {
        // The provider is asked again for each fragment instance injected.
        injectStoreFirebase(instance, storeFirebaseProvider.get());
    }

    public static void injectStoreFirebase(LoginFragment instance, StoreFirebaseTokenInterface storeFirebase) {
        // Assigns directly with no null check, so a provider returning null leaves the field null.
        instance.storeFirebase = storeFirebase;
    }
}
