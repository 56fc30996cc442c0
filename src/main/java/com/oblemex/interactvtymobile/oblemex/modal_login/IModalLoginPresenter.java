package com.oblemex.interactvtymobile.oblemex.modal_login;

/**
 * Requests of the modal login screen.
 */
public interface IModalLoginPresenter {
    /**
     * The screen has already trimmed and formatted the username before this is called.
     */
    void login(String username, String password);
}
