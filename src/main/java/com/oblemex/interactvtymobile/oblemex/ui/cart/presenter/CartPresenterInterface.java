/*
 * Contract of the requests a cart presenter accepts from its screens: loading, changing and
 * deleting cart lines, managing cards through Stripe tokens, summaries, cart and direct purchases,
 * subscription payment, and looking up a single product. Every method returns void because each
 * call starts work whose result comes back through the implementation's own callbacks.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.presenter;

import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Summary;

import java.util.HashMap;
import java.util.List;

public interface CartPresenterInterface {
    void getProducts();
    void getChildProductApi2Cart(String parentId);
    void deleteProducts(String productCartId);
    void modifyProducts(String productCartId, String productId, HashMap<String, String> options, int quantity, Double price);
    void purchaseCart(String cardId, Summary summary);
    void sendStripeToken(String token, String idCliente);
    void getCreditCards(String customerId);
    void deleteCreditCard(String userId, String cardId, int position);
    void addProduct(String productId, HashMap<String, String> options, String quantity);
    /**
     * In CartPresenter these values, including payType and savedOrderId, go to the interactor
     * unchanged.
     */
    void directPurchase(String productId, HashMap<String, String> options, String quantity,
                        String cardId, String payType, Double total, String savedOrderId);
    void getSummary(String total, String savedOrderId);
    void getDirectSummary(Product product, List<FeaturesSelected> featureIds, String quantity, String price, String savedOrderId);
    void suscriptionPay(String subscriptionId, String total, String cardId, String device);
    void getUserID(String userId);
    void getProduct(String resource);
}
