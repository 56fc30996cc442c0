package com.oblemex.interactvtymobile.oblemex.ui.link.view;

/**
 * Calls from LinkPresenter to the QR reader screen.
 */
public interface QRReaderInterface {
    void onSuccessLink();
    /**
     * Failure carries no detail, as with LinkInterface.linkError.
     */
    void linkError();
}
