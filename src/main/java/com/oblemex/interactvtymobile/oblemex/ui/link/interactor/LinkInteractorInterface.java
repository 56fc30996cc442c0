package com.oblemex.interactvtymobile.oblemex.ui.link.interactor;

/**
 * Links this device to a TV with the code the TV shows.
 */
public interface LinkInteractorInterface {

    interface onTryToLink {
        void onLinkSuccess();
        void onLinkError();
    }

    /**
     * The outcome comes only through the listener, as onLinkSuccess or onLinkError, with no error
     * detail.
     */
    void tryToLink(onTryToLink listener, String code);
}
