package com.oblemex.interactvtymobile.oblemex.ui.listen.presenter;

/**
 * Requests of the push service; results come back through FCMListenerInterface.
 */
public interface ListenPresenterInterface {
    void getResource(String resourceId);
}
