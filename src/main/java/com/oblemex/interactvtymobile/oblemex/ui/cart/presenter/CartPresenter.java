/*
 * Presenter shared by six cart and payment screens: it forwards each screen request to a
 * CartInteractor, passing itself as the callback, and sends the result back to the stored view.
 * Each constructor stores only one view, so the other view fields stay null. Most callbacks check
 * each view for null and notify every view present, but some call one view directly. Those calls
 * need the matching constructor: cart loading and deleting need the CartFragmentInterface, child
 * products and changes need the ProductDetailInterface, and card listing and deleting need the
 * SelectCreditCardInterface.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.presenter;

import android.util.Log;

import com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart.AlertApi2Cart;
import com.oblemex.interactvtymobile.oblemex.data.model.Combination;
import com.oblemex.interactvtymobile.oblemex.data.model.CreditCard;
import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Summary;
import com.oblemex.interactvtymobile.oblemex.data.model.products_cart;
import com.oblemex.interactvtymobile.oblemex.ui.cart.interactor.CartInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.cart.interactor.CartInteractorInterface;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.CartFragmentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.CreateCreditCardInterface;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.ProductDetailInterface;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.SelectCreditCardInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.interactor.Interactor;
import com.oblemex.interactvtymobile.oblemex.ui.login.interactor.InteractorInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivityInterface;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ReproductorInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * It implements every interactor callback interface so that one instance can be passed as the
 * listener for each request.
 */
public class CartPresenter implements CartPresenterInterface, CartInteractorInterface.OnGetProduct, CartInteractorInterface.OnGetSummary,
        CartInteractorInterface.OnDirectPurchase, CartInteractorInterface.OnAddNewProduct,
        CartInteractorInterface.OnDeleteCreditCard, CartInteractorInterface.OnGetCreditsCards,
        CartInteractorInterface.OnSendStripeToken, CartInteractorInterface.OnPurchaseCart,
        CartInteractorInterface.OnGetProductDataListener, CartInteractorInterface.OnDeleteProduct,
        CartInteractorInterface.OnModifyProduct, CartInteractorInterface.OnSubscritionPay,
        CartInteractorInterface.OnGetChildProduct {

    /**
     * Per instance, only the field filled by the chosen constructor is non-null, and callbacks use
     * these null checks to find the screen.
     */
    CartFragmentInterface cartFragmentInterface;
    ProductDetailInterface productDetailInterface;
    CreateCreditCardInterface createCreditCardInterface;
    SelectCreditCardInterface creditCardInterface;
    MediaContentActivityInterface mediaContentActivityInterface;
    CartInteractorInterface cartInteractorInterface;
    InteractorInterface interactorInterface;
    ReproductorInterface reproductorInterface;

    /**
     * The six constructors differ only in which view they store; each one creates its own
     * CartInteractor and Interactor.
     */
    public CartPresenter(CartFragmentInterface cartFragmentInterface) {
        this.cartFragmentInterface = cartFragmentInterface;
        cartInteractorInterface = new CartInteractor();
        interactorInterface = new Interactor();
    }


    public CartPresenter(ProductDetailInterface productDetailInterface) {
        this.productDetailInterface = productDetailInterface;
        cartInteractorInterface = new CartInteractor();
        interactorInterface = new Interactor();
    }

    public CartPresenter(SelectCreditCardInterface creditCardInterface) {
        this.creditCardInterface = creditCardInterface;
        cartInteractorInterface = new CartInteractor();
        interactorInterface = new Interactor();
    }

    public CartPresenter(CreateCreditCardInterface createCreditCardInterface) {
        this.createCreditCardInterface = createCreditCardInterface;
        cartInteractorInterface = new CartInteractor();
        interactorInterface = new Interactor();
    }

    public CartPresenter(MediaContentActivityInterface mediaContentActivityInterface) {
        this.mediaContentActivityInterface = mediaContentActivityInterface;
        cartInteractorInterface = new CartInteractor();
        interactorInterface = new Interactor();
    }

    public CartPresenter(ReproductorInterface reproductorInterface) {
        this.reproductorInterface = reproductorInterface;
        cartInteractorInterface = new CartInteractor();
        interactorInterface = new Interactor();
    }


    @Override
    public void getProducts() {
        // The result returns through onSuccess or onError.
        cartInteractorInterface.getCartProducts(this);
    }

    @Override
    public void onSuccess(List<products_cart> givenList, Double total, int qty, List<AlertApi2Cart> alertList) {
        // This is not null-checked, so cart results can only be delivered when the presenter was
        // built with a CartFragmentInterface.
        cartFragmentInterface.showProductos(givenList, total, qty, alertList);
    }

    @Override
    public void onError() {
        cartFragmentInterface.showOnErrorConnection();
    }

    @Override
    public void getChildProductApi2Cart(String productId) {
        cartInteractorInterface.getChildProductApi2Cart(this, productId);
    }

    @Override
    public void onSuccessGetChildProduct(List<Combination> products) {
        // This needs a presenter built with a ProductDetailInterface, since the call is not
        // guarded.
        productDetailInterface.onSuccessChildProduct(products);
    }

    @Override
    public void deleteProducts(String productCartId) {
        cartInteractorInterface.deleteProduct(this, productCartId);
    }

    @Override
    public void onSuccessDelete() {
        // Delete results go only to the cart fragment, with no null check.
        cartFragmentInterface.showOnDeleteSuccess();
    }

    @Override
    public void onErrorDelete() {
        cartFragmentInterface.showOnDeleteError();
    }

    @Override
    public void modifyProducts(String productCartId, String productId, HashMap<String, String> options, int quantity, Double price) {
        // This change is reported back through onSuccessModify or onErrorModify, both on the
        // product detail view.
        cartInteractorInterface.modifyProduct(this, productCartId, productId, options, quantity, price);
    }

    @Override
    public void onSuccessModify() {
        productDetailInterface.showOnModifySuccess();
    }

    @Override
    public void onErrorModify() {
        productDetailInterface.showOnModifyError();
    }

    @Override
    public void purchaseCart(String cardId, Summary summary) {
        cartInteractorInterface.purchaseCart(this, cardId, summary);
    }

    /**
     * A cart purchase may come from either card screen, so both are notified when present.
     */
    @Override
    public void onSuccessPurchase() {
        if (creditCardInterface != null) {
            creditCardInterface.onSuccessCheckout();
        }

        if (createCreditCardInterface != null) {
            createCreditCardInterface.onSuccessPurchase();
        }
    }

    @Override
    public void onErrorPurchase() {
        if (creditCardInterface != null) {
            creditCardInterface.onErrorCheckout();
        }

        if (createCreditCardInterface != null) {
            createCreditCardInterface.onErrorPurchase();
        }
    }

    @Override
    public void sendStripeToken(String tokenStripe, String idCliente) {
        cartInteractorInterface.sendStripeToken(this, tokenStripe, idCliente);
    }

    @Override
    public void onSuccessSendStripeToken(String token) {
        // The Stripe result can come from three screens; only the create-card screen receives the
        // returned token.
        if (creditCardInterface != null) {
            Log.d("SENDSTRIPE", "creditCardInterface");
            creditCardInterface.onSuccessStripe();
        }

        if (cartFragmentInterface != null) {
            Log.d("SENDSTRIPE", "cartFragmentInterface");
            cartFragmentInterface.onSuccessSendStripeToken();
        }

        if (createCreditCardInterface != null) {
            Log.d("SENDSTRIPE", "createCreditCardInterface");
            createCreditCardInterface.onSuccessCard(token);
        }
    }

    @Override
    public void onErrorSendStripeToken(String message) {
        if (creditCardInterface != null) {
            creditCardInterface.onErrorStripe(message);
        }

        if (cartFragmentInterface != null) {
            cartFragmentInterface.onErrorSendStripeToken(message);
        }

        if (createCreditCardInterface != null) {
            createCreditCardInterface.onErrorSaveCard(message);
        }
    }

    @Override
    public void getCreditCards(String userId) {
        cartInteractorInterface.getCreditsCards(this, userId);
    }

    @Override
    public void onSuccessGetCreditsCards(List<CreditCard> creditCardList) {
        Log.d("GETCREDITCARD", "SUCCESS");
        // Card listing, the empty case and card deletion all call the card-selection view
        // directly.
        creditCardInterface.onSuccessGetCreditCards(creditCardList);
    }

    @Override
    public void onErrorGetCreditsCards() {
        creditCardInterface.onErrorGetCreditCards();
    }

    @Override
    public void noCreditCards() {
        // No saved cards is reported as a success with an empty list, so the screen shows an empty
        // list rather than an error.
        creditCardInterface.onSuccessGetCreditCards(new ArrayList<>());
    }

    @Override
    public void deleteCreditCard(String userId, String cardId, int position) {
        // The list position goes to the interactor so that onSuccessDeleteCreditCard can return it
        // and the screen can remove that row.
        cartInteractorInterface.deleteCreditCard(this, userId, cardId, position);
    }

    @Override
    public void onSuccessDeleteCreditCard(int position) {
        creditCardInterface.onSuccessDeleteCreditCard(position);
    }

    @Override
    public void onErrorDeleteCreditCard() {
        creditCardInterface.onErrorDeleteCreditCard();
    }

    @Override
    public void addProduct(String productId, HashMap<String, String> options, String quantity) {
        cartInteractorInterface.addProduct(this, productId, options, quantity);
    }

    @Override
    public void onSuccessAddNewProduct() {
        // Products can be added from the product detail, media content or player screens, so each
        // one present is notified.
        if (productDetailInterface != null) {
            productDetailInterface.addProductSuccess();
        }

        if (mediaContentActivityInterface != null) {
            mediaContentActivityInterface.successAddProduct();
        }

        if (reproductorInterface != null) {
            reproductorInterface.successAddProduct();
        }
    }

    @Override
    public void onErrorAddNewProduct() {
        if (productDetailInterface != null) {
            productDetailInterface.addProductError();
        }

        if (mediaContentActivityInterface != null) {
            mediaContentActivityInterface.errorAddProduct();
        }

        if (reproductorInterface != null) {
            reproductorInterface.errorAddProduct();
        }
    }

    @Override
    public void directPurchase(String productId, HashMap<String, String> options, String quantity,
                               String cardId, String payType, Double total, String savedOrderId) {
        // The arguments pass through unchanged, and only the card-selection screen hears the
        // result.
        cartInteractorInterface.directPurchase(this, productId, options, quantity, cardId,
                payType, total, savedOrderId);
    }

    @Override
    public void onSuccessDirectPurchase() {
        if (creditCardInterface != null) {
            creditCardInterface.onSuccessCheckout();
        }
    }

    @Override
    public void onErrorDirectPurchase() {
        if (creditCardInterface != null) {
            creditCardInterface.onErrorCheckout();
        }
    }

    @Override
    public void getUserID(String id) {

    }

    @Override
    public void getSummary(String total, String savedOrderId) {
        cartInteractorInterface.getSummary(this, total, savedOrderId);
    }

    @Override
    public void getDirectSummary(Product product, List<FeaturesSelected> featureIds, String quantity, String price, String savedOrderId) {
        // A direct-purchase summary and a cart summary both arrive through onSuccessSummary or
        // onErrorSummary.
        cartInteractorInterface.getSummaryDirect(this, product, featureIds, quantity, price, savedOrderId);
    }

    @Override
    public void onSuccessSummary(Summary summary) {
        // Summaries go only to the card-selection screen; with any other view the result is
        // dropped.
        if (creditCardInterface != null) {
            creditCardInterface.onSuccessGetSummary(summary);
        }
    }

    @Override
    public void onErrorSummary(String message) {
        if (creditCardInterface != null) {
            creditCardInterface.onErrorGetSummary(message);
        }
    }

    @Override
    public void getProduct(String resource) {
        cartInteractorInterface.getProduct(this, resource);
    }

    @Override
    public void onSuccessGetProduct(Product product) {
        // Product lookups come from the detail and player screens, and each one present receives
        // the result.
        if (productDetailInterface != null) {
            productDetailInterface.onSuccessGetProduct(product);
        }

        if (reproductorInterface != null) {
            reproductorInterface.onSuccessGetProduct(product);
        }
    }

    @Override
    public void onErrorGetProduct() {
        if (productDetailInterface != null) {
            productDetailInterface.onErrorGetProduct();
        }

        if (reproductorInterface != null) {
            reproductorInterface.onErrorGetProduct();
        }
    }

    @Override
    public void suscriptionPay(String subscriptionId, String total, String cardId, String device) {
        // This forwards to the interactor's setSubscriptionPay, and the result returns through
        // onSuccessSubscription or onErrorSubscription.
        cartInteractorInterface.setSubscriptionPay(this, subscriptionId, total, cardId, device);
    }

    @Override
    public void onSuccessSubscription() {
        if (creditCardInterface != null) {
            creditCardInterface.onSuccessPaySubscription();
        }
    }

    @Override
    public void onErrorSubscription(String message) {
        if (creditCardInterface != null) {
            creditCardInterface.onErrorPaySuscription(message);
        }
    }
}
