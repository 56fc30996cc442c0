package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter.IPlayerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the playerPresenter field on an existing PlayerActivity; the field must not
 * be private, since it is assigned directly.
 */
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
    /**
     * Held provider, not a value, so each injection asks the binding again and follows its scope.
     */
    private final Provider<IPlayerPresenter> playerPresenterProvider;

    public PlayerActivity_MembersInjector(Provider<IPlayerPresenter> playerPresenterProvider) {
        this.playerPresenterProvider = playerPresenterProvider;
    }

    public static MembersInjector<PlayerActivity> create(Provider<IPlayerPresenter> playerPresenterProvider) {
        return new PlayerActivity_MembersInjector(playerPresenterProvider);
    }

    @Override
    public void injectMembers(PlayerActivity instance) {
        injectPlayerPresenter(instance, playerPresenterProvider.get());
    }

    /**
     * Static so a component can fill the field without building this injector; a null argument is
     * stored as is.
     */
    public static void injectPlayerPresenter(PlayerActivity instance, IPlayerPresenter playerPresenter) {
        instance.playerPresenter = playerPresenter;
    }
}
