/*
 * Callbacks for the product detail screen: the product's variants, the outcome of changing a cart
 * line or adding a product, the fetched product, and a related item's content, with an error call
 * for each request except the variants.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import com.oblemex.interactvtymobile.oblemex.data.model.Combination;
import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;

import java.util.List;

/**
 * Calls from CartPresenter and MediaContentPresent to the product detail screen.
 */
public interface ProductDetailInterface {
    void onSuccessChildProduct(List<Combination> combinations);
    void showOnModifySuccess();
    void showOnModifyError();
    void addProductSuccess();
    void addProductError();
    void onSuccessGetProduct(Product product);
    void onErrorGetProduct();
    void onSuccessGetContent(Content content);
    void onErrorGetContent();
}
