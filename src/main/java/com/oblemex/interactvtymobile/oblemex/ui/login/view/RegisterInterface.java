package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;

/**
 * Calls from the login presenter to the sign-up screens.
 */
public interface RegisterInterface {
    /**
     * Receives the whole login response; implementers pick the parts they keep.
     */
    void onSuccessLogin(LoginResponse response);
    void showErrorMessage(String message);
    void showSuccesMessage(String message);
}
