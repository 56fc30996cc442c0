/*
 * Lists the actions a screen can ask of Presenter: login and registration, token refresh, device
 * UID, platform and user data, password recovery, statistics, logout, search and subscriptions.
 * Except for checkFields, results come back through the view's own interface rather than as return
 * values.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.presenter;

import android.location.Location;
import android.widget.EditText;

import com.oblemex.interactvtymobile.oblemex.data.model.Country;

public interface PresenterInterface {
    void checkCredentials(String clientId, String username, String password);

    /**
     * Returns false at the first failing field after focusing it and showing an error, and true
     * only when every check passes.
     */
    boolean checkFields(EditText username, EditText email, EditText firstName, EditText lastName,
                        EditText password, EditText passwordConfirmed);

    void attemptRegister(String username, String email, String firstName, String lastName,
                         String password, String age, String device, Country country,
                         String gender, String province, String city, String postalCode,
                         String description, String address, String phone);

    void attempRefreshToken(String clientId);

    void tryToLoginDemoUser();
    void tryToLogin(String clientId, String username, String password);

    void getPlatformData();
    void saveUID(Location location);
    void getUserData();

    void sendForgotPass(String username);
    /**
     * The interactivity id comes first here, and the implementation moves it to last when calling
     * the interactor.
     */
    void sendStadistic(String interactivityId, String device, String type, String use);
    void setLogout(String clientId, String token, boolean isFinishApp);
    void searchContent(String query);
    void getSubscriptions(String clientId, Country country);

}
