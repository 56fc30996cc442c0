/*
 * Declares the callbacks the login Presenter uses to drive the splash screen: storing tokens and
 * the UID, loading platform and user data, reporting login or network errors, and finishing.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;

//Métodos utilizados por SplashActivity
public interface SplashActivityInterface {
    /**
     * Implemented by SplashActivity, which reaches it only after onGetUserData.
     */
    void finishSplash();
    void hideLoading();
    void showError(String msgError);
    void showErrorConnection();
    void saveData(LoginResponse c, boolean isPlatform);
    void saveUID();
    void shareUID(String UIDLogged);
    void getPlatformData();
    void errorLoginPlatform();
    void successLoginPlatform(LoginResponse c);
    void onSuccessGetPlatformData(Platform platformData);
    void getUserData();
    void onGetUserData(User user);
}
