package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.User;

/**
 * Calls from the login presenter and AccountPresenter to the login screens.
 */
public interface LoginFragmentInterface {
    void showErrorMessage(String message);
    void onSuccessLogin(LoginResponse response);
    void showSuccessRegister(String message);
    void showErrorCheckUsername();
    void showErrorCheckPassword();
    /**
     * AccountPresenter calls this too, so it is not only a login result.
     */
    void onSuccessGetUser(User user);
}
