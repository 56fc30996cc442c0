/*
 * Callbacks the listen screen implements for the recognized interactivity, its product or
 * resource, and two failures. There is no separate method for a resource error.
 */
package com.oblemex.interactvtymobile.oblemex.ui.listen.view;

import com.oblemex.interactvtymobile.oblemex.data.model.IndProduct;
import com.oblemex.interactvtymobile.oblemex.data.model.InteractivityComplete;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;

/**
 * Calls from ListenPresenter to the listen screen.
 */
public interface ListenInterface {
    void onSuccessInteractivity(InteractivityComplete interactivity);
    void onErrorInteractivity();
    void onSuccessGetProduct(IndProduct product);
    void onSuccessGetResource(Product product);
    void onErrorGetProduct();
}
