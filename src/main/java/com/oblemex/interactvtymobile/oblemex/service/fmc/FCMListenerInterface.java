package com.oblemex.interactvtymobile.oblemex.service.fmc;

import com.oblemex.interactvtymobile.oblemex.data.model.Product;

/**
 * Calls from ListenPresenter to the push service.
 */
public interface FCMListenerInterface {
    /**
     * A fetched resource arrives as a Product; a failure carries no detail.
     */
    void onSuccessGetResource(Product product);
    void onErrorGetResource();
}
