package com.oblemex.interactvtymobile.oblemex.ui.listen.presenter;

/**
 * Requests of the listen screen and the push service; results come back through the view that
 * created the presenter.
 */
public interface ListenPresenterInterface {
    void getResource(String resourceId);
    /**
     * The presenter keeps device and sends it with the usage statistic.
     */
    void getInteractivity(String interactivityId, String device);
}
