/*
 * Connects one link screen, either the code-entry view or the QR reader view, to LinkInteractor.
 * tryToLink forwards the typed or scanned code with the presenter itself as the callback, and the
 * presenter relays the success or error answer to whichever view it was built with.
 */
package com.oblemex.interactvtymobile.oblemex.ui.link.presenter;

import com.oblemex.interactvtymobile.oblemex.ui.link.interactor.LinkInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.link.interactor.LinkInteractorInterface;
import com.oblemex.interactvtymobile.oblemex.ui.link.view.LinkInterface;
import com.oblemex.interactvtymobile.oblemex.ui.link.view.QRReaderInterface;

public class LinkPresenter implements LinkPresenterInterface, LinkInteractorInterface.onTryToLink {
    private LinkInterface linkInterface;
    private QRReaderInterface qrReaderInterface;
    private LinkInteractorInterface linkInteractorInterface;

    /**
     * Each constructor sets only one of the two view fields and leaves the other null, which is
     * why both callbacks check each field before calling it.
     */
    public LinkPresenter(LinkInterface linkInterface) {
        this.linkInterface = linkInterface;
        linkInteractorInterface = new LinkInteractor();
    }

    public LinkPresenter(QRReaderInterface qrReaderInterface) {
        this.qrReaderInterface = qrReaderInterface;
        linkInteractorInterface = new LinkInteractor();
    }

    @Override
    public void tryToLink(String code) {
        // Passing this as the listener is what makes onLinkSuccess and onLinkError below receive
        // the interactor's result.
        linkInteractorInterface.tryToLink(this, code);
    }


    @Override
    public void onLinkSuccess() {
        if(qrReaderInterface!=null)
        qrReaderInterface.onSuccessLink();
        if(linkInterface!=null)
        linkInterface.onSuccessLink();
    }

    @Override
    public void onLinkError() {
        if(qrReaderInterface!=null)
        qrReaderInterface.linkError();
        if(linkInterface!=null)
        linkInterface.linkError();
    }
}
