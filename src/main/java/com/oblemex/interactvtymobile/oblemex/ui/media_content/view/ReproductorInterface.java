/*
 * Callbacks for the player screen in success and error pairs: content, test, plain, adding a
 * product and the store product.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.view;

import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.Plain;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Test;

/**
 * Calls from MediaContentPresent and CartPresenter to the player screen.
 */
public interface ReproductorInterface {
    void goToMediaContent(Content content);
    void errorGetMediaContent();
    void successGetTest(Test test);
    void errorGetTest();
    void successGetPlain(Plain plain);
    void onErrorGetPlain();
    void successAddProduct();
    void errorAddProduct();
    /**
     * Product details arrive as the app's Product model, not as billing SkuDetails like on the
     * detail screen.
     */
    void onSuccessGetProduct(Product product);
    void onErrorGetProduct();
}
