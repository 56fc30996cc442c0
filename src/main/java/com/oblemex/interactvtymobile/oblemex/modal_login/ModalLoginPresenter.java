/*
 * Forwards the credentials to the repository with itself as listener, and relays the outcome to
 * the view. Errors pass on unchanged.
 */
package com.oblemex.interactvtymobile.oblemex.modal_login;

import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

/**
 * Signs the user in from the modal login screen and keeps the new session.
 */
public class ModalLoginPresenter implements IModalLoginPresenter, IModalLoginRepository.OnLogin {

    private final IModalLoginView view;
    private final IModalLoginRepository repository;

    public ModalLoginPresenter(IModalLoginView view, IModalLoginRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void login(String username, String password) {
        repository.login(this, username, password);
    }

    @Override
    public void onSuccessLogin(LoginResponse response) {
        // Tokens are stored and demo mode is cleared before the view is told. Once the screen
        // finishes, its caller already sees the new session.
        Utils.saveTokens(response, true);
        Utils.setUserDemo(false);
        view.onSuccessLogin();
    }

    @Override
    public void onErrorLogin(String message) {
        view.onErrorLogin(message);
    }
}
