package com.oblemex.interactvtymobile.oblemex.modal_login;

/**
 * Calls from the modal login presenter to its screen.
 */
public interface IModalLoginView {
    /**
     * Called only after the tokens are saved, so the screen can close at once.
     */
    void onSuccessLogin();

    void onErrorLogin(String message);
}
