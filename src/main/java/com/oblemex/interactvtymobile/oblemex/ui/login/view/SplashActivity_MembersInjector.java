package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.service.fmc.StoreFirebaseTokenInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the storeFirebase field on an existing SplashActivity; the field must not
 * be private, since it is assigned directly.
 */
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    /**
     * Held provider, not a value, so each injection asks the binding again and follows its scope.
     */
    private final Provider<StoreFirebaseTokenInterface> storeFirebaseProvider;

    public SplashActivity_MembersInjector(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        this.storeFirebaseProvider = storeFirebaseProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<StoreFirebaseTokenInterface> storeFirebaseProvider) {
        return new SplashActivity_MembersInjector(storeFirebaseProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        injectStoreFirebase(instance, storeFirebaseProvider.get());
    }

    /**
     * Static so a component can fill the field without building this injector; a null argument is
     * stored as is.
     */
    public static void injectStoreFirebase(SplashActivity instance, StoreFirebaseTokenInterface storeFirebase) {
        instance.storeFirebase = storeFirebase;
    }
}
