package com.oblemex.interactvtymobile.oblemex.ui.cart.presenter;

import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Summary;

import java.util.HashMap;
import java.util.List;

/**
 * Operations for cart, checkout, cards and subscriptions. Results come back asynchronously through
 * the view interface that created the presenter.
 */
public interface CartPresenterInterface {
    void getProducts();
    void getChildProductApi2Cart(String parentId);
    void deleteProducts(String idProducto);
    /**
     * In CartPresenter the second argument is forwarded as the interactivity SKU id.
     */
    void modifyProducts(String idProducto, String comnig, HashMap<String, String> colors, int quantity, Double price);
    void purchaseCart(String token, Summary summary);
    void sendStripeToken(String token, String idCliente);
    void getCreditCards(String customerId);
    /**
     * The position is echoed back on a successful delete so the list can update.
     */
    void deleteCreditCard(String idCard, String customerId, int position);
    void addProduct(String idInteractivitySKU, HashMap<String, String> colors, String quantity);
    void directPurchase(String productId, HashMap<String, String> productFeatures, String couponCode,
                        String accountCreditId, String billingAddressId, Double paymentTotal, String paymentCurrencyId);
    void getSummary(String idCarrit, String code);
    void getDirectSummary(Product product, List<FeaturesSelected> featureIds, String quantity, String code, String storeId);
    /**
     * CartPresenter forwards the arguments by position as subscription, account, purchase address
     * and currency.
     */
    void suscriptionPay(String planId, String stripeId, String productId, String paymentCurrencyId);
    /**
     * CartPresenter does nothing with this.
     */
    void getUserID(String userId);
    void getProduct(String resource);
}
