package com.oblemex.interactvtymobile.oblemex.ui.cart.interactor;

import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.AlertApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Combination;
import com.oblemex.interactvtymobile.oblemex.data.model.CreditCard;
import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Summary;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;

import java.util.HashMap;
import java.util.List;

/**
 * Cart, checkout, card and subscription calls. Every call is asynchronous and reports back through
 * the listener passed in, never through a return value.
 */
public interface CartInteractorInterface {

    interface OnGetProductDataListener {
        /**
         * qty is the item count the cart shows; total is the figure shown and handed to checkout.
         */
        void onSuccess(List<products_cart> productList, Double total, int qty, List<AlertApi2Cart> alertList);
        void onError();
    }

    interface OnDeleteProduct {
        void onSuccessDelete();
        void onErrorDelete();
    }

    interface OnModifyProduct {
        void onSuccessModify();
        void onErrorModify();
    }

    interface OnPurchaseCart {
        void onSuccessPurchase();
        void onErrorPurchase();
    }

    /**
     * On success the id of the saved card is handed back.
     */
    interface OnSendStripeToken {
        /**
         * The string is the id of the saved card, not the Stripe token sent.
         */
        void onSuccessSendStripeToken(String token);
        void onErrorSendStripeToken(String message);
    }

    interface OnGetCreditsCards {
        void onSuccessGetCreditsCards(List<CreditCard> creditCardList);
        void onErrorGetCreditsCards();
        /**
         * Reported apart from the error, so an empty card list need not show as a failure.
         */
        void noCreditCards();
    }

    /**
     * The list position given to the call is echoed back on success.
     */
    interface OnDeleteCreditCard {
        void onSuccessDeleteCreditCard(int position);
        void onErrorDeleteCreditCard();
    }

    interface OnAddNewProduct {
        void onSuccessAddNewProduct();
        void onErrorAddNewProduct();
    }

    interface OnDirectPurchase {
        void onSuccessDirectPurchase();
        void onErrorDirectPurchase();
    }

    /**
     * The error message may be null when the server gave none.
     */
    interface OnGetSummary {
        void onSuccessSummary(Summary summary);
        void onErrorSummary(String message);
    }

    interface OnGetProduct {
        void onSuccessGetProduct(Product product);
        void onErrorGetProduct();
    }

    interface OnSubscritionPay {
        void onSuccessSubscription();
        void onErrorSubscription(String message);
    }

    /**
     * Failures and offline are reported as an empty list.
     */
    interface OnGetChildProduct {
        void onSuccessGetChildProduct(List<Combination> combinations);
    }

    void getCartProducts(OnGetProductDataListener listener);
    void deleteProduct(OnDeleteProduct listener, String productCartId);
    /**
     * Quantity is an int here, while addProduct and directPurchase take it as a String.
     */
    void modifyProduct(OnModifyProduct listener, String productCartId, String productId,
                       HashMap<String, String> option_ids, int quantity, Double price);
    /**
     * The summary passed in is what the chosen card pays for.
     */
    void purchaseCart(OnPurchaseCart listener, String cardId, Summary summary);
    void sendStripeToken(OnSendStripeToken listener, String stripe_token, String userId);
    void getCreditsCards(OnGetCreditsCards listener, String userId);
    /**
     * The position is only echoed back, so the caller can remove that row.
     */
    void deleteCreditCard(OnDeleteCreditCard listener, String userId, String cardId, int position);
    void addProduct(OnAddNewProduct listener, String productId, HashMap<String, String> option_ids, String itemQuantity);
    /**
     * Total is a Double here but a String in the summary calls.
     */
    void directPurchase(OnDirectPurchase listener, String productId, HashMap<String, String> option_ids, String itemQuantity,
                        String cardId, String payType, Double total, String savedOrderId);
    /**
     * Summary of a single product bought outright, with its chosen features.
     */
    void getSummaryDirect(OnGetSummary listener, Product product, List<FeaturesSelected> features,
                          String itemQuantity, String total, String savedOrderId);
    /**
     * Summary of the whole cart for the given total.
     */
    void getSummary(OnGetSummary listener, String total, String savedOrderId);
    void getProduct(OnGetProduct listener, String productId);
    /**
     * With no error callback, a failure cannot be told from a product without combinations.
     */
    void getChildProductApi2Cart(OnGetChildProduct listener, String productId);
    /**
     * The subscription error carries a message for the screen.
     */
    void setSubscriptionPay(OnSubscritionPay listener, String id_subscription, String total, String id_card, String device);
}
