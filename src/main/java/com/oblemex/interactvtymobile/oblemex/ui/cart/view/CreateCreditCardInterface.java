package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

/**
 * Calls from CartPresenter to the new card screen.
 */
public interface CreateCreditCardInterface {
    void onSuccessPurchase();
    void onErrorPurchase();
    /**
     * Receives the id of the card the server saved.
     */
    void onSuccessCard(String cardId);
    /**
     * The message is shown to the user as it comes, in the form's error text.
     */
    void onErrorSaveCard(String message);
}
