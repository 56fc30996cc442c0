package com.oblemex.interactvtymobile.oblemex.ui.link.presenter;

/**
 * Requests of the link screens; results come back through the view that created the presenter.
 */
public interface LinkPresenterInterface {
    /**
     * Both the LinkInterface and QRReaderInterface screens send their code through this one call.
     */
    void tryToLink(String code);
}
