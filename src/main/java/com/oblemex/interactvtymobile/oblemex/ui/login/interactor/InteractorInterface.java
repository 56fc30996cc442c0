/*
 * Defines the data operations the login and account screens rely on, with one nested listener type
 * per operation. Each request method receives a listener and reports its outcome through that
 * listener's success or error methods instead of returning a value. Presenter implements every
 * nested listener and passes itself in. Success methods carry model objects or a message string,
 * while several error methods take no arguments.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.interactor;

import android.location.Location;

import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;
import com.oblemex.interactvtymobile.oblemex.data.model.User;

import java.util.List;

public interface InteractorInterface {
    interface onGetPlatformData{
        void onSuccessGetPlatformData(Platform platform);
        void onErrorGetPlatformData();
    }

    interface onGetDataListener {
        void onSuccessGetUser(User user);
        void onErrorGetUser();
    }
    interface onSendForgotPass {
        void onSuccessForgotPass(String message);
        void onErrorForgotPass(String message);
    }
    interface OnSetLogout{
        void onSuccessLogout();
        void onErrorLogout();
    }
    interface onSendStadisticListener{
        void onSuccessSendStadistic();
        void onErrorSendStadistic();
    }

    interface OnSearchContent{
        void onSuccessGetContent(List<ContentCategory> contents);
        void onErrorGetContent();
    }
    /**
     * Besides the normal login outcome, this listener has a separate success method for a demo
     * login, which Presenter forwards only to the main activity view.
     */
    interface OnGetDateFinishedListener {
        void onSuccessLogin(LoginResponse response);
        void onErrorLogin(String message);
        void onSuccessDemo(LoginResponse response);
    }
    interface OnSaveUIDListener {
        void onSuccesSaveUID(String uid);
        void onErrorSaveUID();
    }

    interface OnLoginDemo {
        void onSuccessLoginDemo(LoginResponse response);
        void onErrorLoginDemoConnection();
        void onErrorLoginDemo(String message);
    }
    /**
     * userExistTryLogin hands back the credentials of an already registered user so the listener
     * can start a login with them; Presenter does this using the global client id.
     */
    interface OnGetRegisterFinishedListener {
        void onSuccess(String message);
        void onGetregisterError(String s);
        void userExistTryLogin(String username, String password);
    }
    interface CallBacksSubscriptions{
        void onSuccessGetSubscriptions(List<Subscription> subscriptions);
        void onErrorGetSubscriptions();

    }
    /**
     * onErrorRefresh and onErrorConnection are kept separate so a caller can react differently;
     * Presenter shows a generic error for the first and a connection error for the second.
     */
    interface OnRefreshTokenListener {
        void onSuccessRefresh(LoginResponse response);
        void onErrorRefresh();
        void onErrorConnection();
    }
    void getPlatformData(onGetPlatformData onGetPlatformData);
    void getAccountData(onGetDataListener onGetDataListener);
    /**
     * The interactivity id comes last here, while PresenterInterface.sendStadistic takes it
     * first. Keep the argument order straight when calling across the two.
     */
    void sendStadistic(onSendStadisticListener onSendStadisticListener, String device, String type,
                           String use, String interactivityId);
    void sendForgotPass(onSendForgotPass onSendForgotPass, String username);
    /**
     * The login result goes back through the given listener; Presenter passes
     * Globals.CLIENT_ID_DATA as clientId when it retries after a registration finds an existing
     * user.
     */
    void tryToLogin(OnGetDateFinishedListener listener,
                    String clientId,
                    String username,
                    String password);
    /**
     * Presenter reads the uid from the device before calling this and sends it together with the
     * location it was given.
     */
    void saveUID(OnSaveUIDListener listener, String uid, Location location);
    void tryToLoginDemo(OnLoginDemo listener, String username, String password);

    /**
     * Only the password is forwarded; the age comes in the slot after it. Matching the password
     * with its repetition is done beforehand by PresenterInterface.checkFields, not by this call.
     */
    void registerUser(OnGetRegisterFinishedListener listener, String username, String email, String firstName, String lastName, String password, String age, String device, Country country, String gender, String province, String city, String postalCode, String description, String address, String phone);

    void refreshTokenCall(OnRefreshTokenListener onRefreshTokenListener, String clientId);
    void setLogout(OnSetLogout listener, String clientId, String token);
    /**
     * Unlike most request methods here, searchContent and getSubscriptions take the listener after
     * the first argument rather than first.
     */
    void searchContent(String query,OnSearchContent listener);
    void getSubscriptions(String clientId,CallBacksSubscriptions callBacksSubscriptions, Country country);



}
