/*
 * Callbacks that report to the card selection screen how checkout, the payment step, card listing
 * and deletion, the order summary and subscription payment turned out, with one success and one
 * failure method for each.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import com.oblemex.interactvtymobile.oblemex.data.model.CreditCard;
import com.oblemex.interactvtymobile.oblemex.data.model.Summary;

import java.util.List;

/**
 * Calls from CartPresenter to the card selection and checkout screen.
 */
public interface SelectCreditCardInterface {
    void onSuccessCheckout();
    void onErrorCheckout();
    void onSuccessStripe();
    /**
     * Unlike the checkout failure, this failure carries a message.
     */
    void onErrorStripe(String message);
    void onSuccessGetCreditCards(List<CreditCard> creditCardList);
    void onErrorGetCreditCards();
    /**
     * Receives the list position of the deleted card rather than the card itself.
     */
    void onSuccessDeleteCreditCard(int position);
    void onErrorDeleteCreditCard();
    void onSuccessGetSummary(Summary summary);
    /**
     * The message may be null.
     */
    void onErrorGetSummary(String message);
    void onSuccessPaySubscription();
    void onErrorPaySuscription(String message);
}
