package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import com.oblemex.interactvtymobile.oblemex.data.model.User;

/**
 * Calls from AccountPresenter to the account screen.
 */
public interface MyAccountInterface {
    /**
     * Delivers the loaded user. getUserDataError is called when loading fails.
     */
    void getUserData(User user);
    void getUserDataError();
    void onSuccessLogout();
    void onErrorLogout();
}
