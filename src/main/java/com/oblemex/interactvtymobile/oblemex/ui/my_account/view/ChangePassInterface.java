package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

/**
 * Calls from AccountPresenter to the change password screen.
 */
public interface ChangePassInterface {
    /**
     * The new password is too short.
     */
    void onErrorPassLenght();
    /**
     * The two passwords differ.
     */
    void onCheckPassError();
    /**
     * The server took the new password.
     */
    void onSuccessChangePass();
    /**
     * The change did not go through.
     */
    void onErrorChangePass();
}
