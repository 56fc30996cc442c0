package com.oblemex.interactvtymobile.oblemex.ui.login.interactor;

import android.location.Location;

import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;
import com.oblemex.interactvtymobile.oblemex.data.model.User;

import java.util.List;

/**
 * Contract between the login screens' presenter and the data layer. Every call is asynchronous and
 * reports back through exactly one of the listener methods passed in, never through a return
 * value.
 */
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
     * Login callback. onSuccessDemo is a separate success path whose only handler forwards to the
     * main activity's successLogin.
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
     * userExistTryLogin is called when registration finds the user already exists, handing back
     * the credentials so a login can be attempted instead.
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
     * onErrorConnection is kept apart from onErrorRefresh so a network failure can be shown
     * differently from a rejected token.
     */
    interface OnRefreshTokenListener {
        void onSuccessRefresh(LoginResponse register);
        void onErrorRefresh();
        void onErrorConnection();
    }
    void getPlatformData(onGetPlatformData onGetPlatformData);
    void getAccountData(onGetDataListener onGetDataListener);
    /**
     * The authorization value comes last here, while PresenterInterface.sendStadistic takes the
     * token first. Keep the argument order straight when calling across the two.
     */
    void sendStadistic(onSendStadisticListener onSendStadisticListener, String name, String idtool,
                           String type, String authorization);
    void sendForgotPass(onSendForgotPass onSendForgotPass, String email);
    void tryToLogin(OnGetDateFinishedListener listener,
                    String clientId,
                    String username,
                    String password);
    void saveUID(OnSaveUIDListener listener, String uid, Location location);
    void tryToLoginDemo(OnLoginDemo listener, String username, String password);

    /**
     * Both password and passwordConfirmed are forwarded. Matching them is done beforehand by
     * PresenterInterface.checkFields, not by this call.
     */
    void registerUser(OnGetRegisterFinishedListener listener, String username, String firstName, String lastName, String email, String password, String passwordConfirmed, String phone, Country country, String address, String city, String state, String zipCode, String company, String website, String notes);

    void refreshTokenCall(OnRefreshTokenListener onRefreshTokenListener, String token);
    void setLogout(OnSetLogout listener, String idPlatform, String UID);
    void searchContent(String query,OnSearchContent listener);
    void getSubscriptions(String token,CallBacksSubscriptions callBacksSubscriptions, Country country);



}
