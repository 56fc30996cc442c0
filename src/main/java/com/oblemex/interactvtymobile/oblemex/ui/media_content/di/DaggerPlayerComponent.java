/*
 * Wires the player screen's dependencies. A builder takes a required PlayerModule, and
 * construction chains three memoized providers: the API service feeds the interactor, which feeds
 * the presenter. Each inject call then puts that presenter into an activity's field. Because the
 * providers are wrapped in DoubleCheck, every activity injected through one component instance
 * gets the same presenter object. The chain is set up once in the constructor, so the component
 * must be built before any injection.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.di;

import com.oblemex.interactvtymobile.oblemex.retrofit.ApiService;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor.IPlayerInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter.IPlayerPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity_MembersInjector;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.PlayerActivity;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.PlayerActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPlayerComponent implements PlayerComponent {
  private Provider<ApiService> provideApiServiceProvider;

  private Provider<IPlayerInteractor> providePlayerInteractorProvider;

  private Provider<IPlayerPresenter> providePlayerPresenterProvider;

  private DaggerPlayerComponent(PlayerModule playerModule) {
    initialize(playerModule);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory captures the provider field it depends on at creation time,
   * so creating the interactor before the API service provider is assigned would capture null and
   * fail on the first get().
   */
  private void initialize(final PlayerModule playerModule) {
    // DoubleCheck runs the module method on the first get() and caches the result, so this
    // component reuses one ApiService.
    this.provideApiServiceProvider =
        DoubleCheck.provider(PlayerModule_ProvideApiServiceFactory.create(playerModule));
    this.providePlayerInteractorProvider =
        DoubleCheck.provider(
            PlayerModule_ProvidePlayerInteractorFactory.create(
                playerModule, provideApiServiceProvider));
    this.providePlayerPresenterProvider =
        DoubleCheck.provider(
            PlayerModule_ProvidePlayerPresenterFactory.create(
                playerModule, providePlayerInteractorProvider));
  }

  @Override
  public void inject(PlayerActivity playerActivity) {
    injectPlayerActivity(playerActivity);
  }

  @Override
  public void inject(MediaContentActivity mediaContentActivity) {
    injectMediaContentActivity(mediaContentActivity);
  }

  /**
   * Fetches the cached presenter and hands it to the activity's member injector. It returns the
   * same instance it received.
   */
  private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
    PlayerActivity_MembersInjector.injectPlayerPresenter(
        instance, providePlayerPresenterProvider.get());
    return instance;
  }

  private MediaContentActivity injectMediaContentActivity(MediaContentActivity instance) {
    MediaContentActivity_MembersInjector.injectPlayerPresenter(
        instance, providePlayerPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PlayerModule playerModule;

    private Builder() {}

    public Builder playerModule(PlayerModule playerModule) {
      // Rejects null right away, rather than letting it surface later at build time.
      this.playerModule = Preconditions.checkNotNull(playerModule);
      return this;
    }

    public PlayerComponent build() {
      // Throws IllegalStateException if playerModule(...) was never called, so no component exists
      // without a module.
      Preconditions.checkBuilderRequirement(playerModule, PlayerModule.class);
      return new DaggerPlayerComponent(playerModule);
    }
  }
}
