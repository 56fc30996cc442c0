package com.oblemex.interactvtymobile.oblemex.modal_login;

import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;

/**
 * Signs the user in from the modal login screen; the result comes back through the listener
 * passed in.
 */
public interface IModalLoginRepository {

    interface OnLogin {
        void onSuccessLogin(LoginResponse response);
        void onErrorLogin(String message);
    }

    /**
     * The outcome arrives on the listener: success carries the tokens, failure a message to show.
     */
    void login(OnLogin listener, String username, String password);
}
