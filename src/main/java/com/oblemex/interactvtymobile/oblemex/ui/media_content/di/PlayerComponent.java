/*
 * Singleton-scoped component over PlayerModule; within one built component, PlayerActivity and
 * MediaContentActivity get the same presenter, interactor and ApiService.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.di;

import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.PlayerActivity;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = PlayerModule.class)
public interface PlayerComponent {
    void inject(PlayerActivity playerActivity);

    void inject(MediaContentActivity mediaContentActivity);
}
