package com.oblemex.interactvtymobile.oblemex.ui.listen.presenter;

import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.service.fmc.FCMListenerInterface;
import com.oblemex.interactvtymobile.oblemex.ui.listen.interactor.ListenInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.listen.interactor.ListenInteractorInterface;

/**
 * Looks up the product of a resource for the push service.
 */
public class ListenPresenter implements ListenPresenterInterface, ListenInteractorInterface.OnGetResourceInterface {
    private FCMListenerInterface fcmListenerInterface;
    private ListenInteractorInterface listenInteractorInterface;

    public ListenPresenter(FCMListenerInterface fcmListenerInterface) {
        this.fcmListenerInterface = fcmListenerInterface;
        listenInteractorInterface = new ListenInteractor();
    }

    @Override
    public void getResource(String resourceId) {
        listenInteractorInterface.onGetResource(this, resourceId);
    }

    @Override
    public void onSuccessGetResource(Product product) {
        fcmListenerInterface.onSuccessGetResource(product);
    }

    @Override
    public void onErrorGetResource() {
        fcmListenerInterface.onErrorGetResource();
    }
}
