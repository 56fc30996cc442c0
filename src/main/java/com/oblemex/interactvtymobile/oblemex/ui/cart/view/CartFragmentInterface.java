/*
 * Callbacks the cart screen receives: the cart lines with their total, a quantity and alerts, a
 * connection failure, the outcome of a delete, and the outcome of sending a card token.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.AlertApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;

import java.util.List;

/**
 * Calls from CartPresenter to the cart screen.
 */
public interface CartFragmentInterface {
    void showProductos(List<products_cart> productList, Double total, int qty, List<AlertApi2Cart> alertList);
    void showOnErrorConnection();
    void showOnDeleteSuccess();
    void showOnDeleteError();
    void onSuccessSendStripeToken();
    void onErrorSendStripeToken(String message);
}
