package com.oblemex.interactvtymobile.oblemex.ui.link.view;

/**
 * Calls from LinkPresenter to the link screen.
 */
public interface LinkInterface {
    void onSuccessLink();
    /**
     * QRReaderInterface has the same two methods, so both link screens receive the same outcomes.
     */
    void linkError();
}
