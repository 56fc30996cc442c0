/*
 * Pulls one presenter from the Provider on each injectMembers call and assigns it through the
 * static helper. With PlayerModule's @Singleton binding, one component hands back the same
 * presenter each time.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter.IPlayerPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the playerPresenter field on an existing MediaContentActivity; the field must not
 * be private, since it is assigned directly.
 */
public final class MediaContentActivity_MembersInjector implements MembersInjector<MediaContentActivity> {
    /**
     * Holding the Provider means the presenter is fetched only when injection runs.
     */
    private final Provider<IPlayerPresenter> playerPresenterProvider;

    public MediaContentActivity_MembersInjector(Provider<IPlayerPresenter> playerPresenterProvider) {
        this.playerPresenterProvider = playerPresenterProvider;
    }

    /**
     * Static factory with the same effect as the constructor.
     */
    public static MembersInjector<MediaContentActivity> create(Provider<IPlayerPresenter> playerPresenterProvider) {
        return new MediaContentActivity_MembersInjector(playerPresenterProvider);
    }

    @Override
    public void injectMembers(MediaContentActivity instance) {
        injectPlayerPresenter(instance, playerPresenterProvider.get());
    }

    /**
     * Can be called on its own to assign a presenter without going through a Provider.
     */
    public static void injectPlayerPresenter(MediaContentActivity instance, IPlayerPresenter playerPresenter) {
        instance.playerPresenter = playerPresenter;
    }
}
