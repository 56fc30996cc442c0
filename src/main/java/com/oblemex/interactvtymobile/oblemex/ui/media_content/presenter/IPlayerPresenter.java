package com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter;

/**
 * Actions of the content detail and player screens that go through the injected player presenter.
 */
public interface IPlayerPresenter {
    /**
     * The user tapped an e-mail interactivity.
     */
    void onClickEmailInteractivity(int interactivityId);
}
