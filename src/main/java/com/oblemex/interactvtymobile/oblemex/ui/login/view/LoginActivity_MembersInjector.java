package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the storeFirebase field on an existing LoginActivity; the field must not
 * be private, since it is assigned directly.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<StoreFirebaseTokenInterface> storeFirebaseProvider;

    public LoginActivity_MembersInjector(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        this.storeFirebaseProvider = storeFirebaseProvider;
    }

    /**
     * Each call builds a new injector around the same provider.
     */
    public static MembersInjector<LoginActivity> create(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        return new LoginActivity_MembersInjector(storeFirebaseProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        // get() is called on every injection, so the binding's scope decides whether activities
        // share one instance.
        injectStoreFirebase(instance, storeFirebaseProvider.get());
    }

    /**
     * Static, so a component can set this field without building an injector. Any value already in
     * the field is overwritten.
     */
    public static void injectStoreFirebase(LoginActivity instance, StoreFirebaseTokenInterface storeFirebase) {
        instance.storeFirebase = storeFirebase;
    }
}
