package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the storeFirebase field on an existing SignUpActivity; the field must not
 * be private, since it is assigned directly.
 */
public final class SignUpActivity_MembersInjector implements MembersInjector<SignUpActivity> {
    /**
     * Held provider, not a value, so each injection asks the binding again and follows its scope.
     */
    private final Provider<StoreFirebaseTokenInterface> storeFirebaseProvider;

    public SignUpActivity_MembersInjector(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        this.storeFirebaseProvider = storeFirebaseProvider;
    }

    public static MembersInjector<SignUpActivity> create(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        return new SignUpActivity_MembersInjector(storeFirebaseProvider);
    }

    @Override
    public void injectMembers(SignUpActivity instance) {
        injectStoreFirebase(instance, storeFirebaseProvider.get());
    }

    /**
     * Static so a component can fill the field without building this injector; a null argument is
     * stored as is.
     */
    public static void injectStoreFirebase(SignUpActivity instance, StoreFirebaseTokenInterface storeFirebase) {
        instance.storeFirebase = storeFirebase;
    }
}
