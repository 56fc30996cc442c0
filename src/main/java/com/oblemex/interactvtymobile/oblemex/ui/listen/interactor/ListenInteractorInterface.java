/*
 * Declares four lookups behind listening: an interactivity, a usage report, a product and a
 * resource. Each takes a listener whose success or error method gets the result, and every id here
 * is a String.
 */
package com.oblemex.interactvtymobile.oblemex.ui.listen.interactor;

import com.oblemex.interactvtymobile.oblemex.data.model.IndProduct;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;

/**
 * Calls behind the listen screen and the push service; each reports back through the listener
 * passed in.
 */
public interface ListenInteractorInterface {

    interface onListenerGetInteractivity {
        void onSuccessInteractivity(InteractivityComplete interactivity);
        void onErrorInteractivity();
    }

    interface onSendACRInterface {
        void onSuccessSendACR();
        void onErrorSendACR();
    }

    interface OnGetProductInterface {
        void onSuccessGetProduct(IndProduct product);
        void onErrorGetProduct();
    }

    /**
     * A resource lookup yields a Product, while a product lookup yields an IndProduct.
     */
    interface OnGetResourceInterface {
        void onSuccessGetResource(Product product);
        void onErrorGetResource();
    }

    void onGetInteractivity(onListenerGetInteractivity listener, String id);
    /**
     * ListenPresenter calls this with the device UID, the interactivity id as text and the type
     * "ACR".
     */
    void onSendACR(onSendACRInterface listener, String device, String interactivityId, String type);
    void onGetProduct(OnGetProductInterface listener, String id);
    void onGetResource(OnGetResourceInterface listener, String id);
}
