package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import com.oblemex.interactvtymobile.oblemex.data.model.Content;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;

import java.util.List;

/**
 * Calls from the login presenter, MediaContentPresent and the account screen to the main activity.
 * It extends no other view interface, so that the overloaded presenter constructors stay
 * unambiguous for MainActivity.
 */
public interface MainActivityInterface {
    /**
     * One activity receives the results of login, platform, user, logout, search, media and
     * statistic calls, so every method here must be implemented even where a screen never triggers
     * it.
     */
    void errorLogin();
    void successLogin(LoginResponse loginResponse);
    void sendGCM();
    void onSuccessGetPlatformData(Platform platform);
    void onErrorGetPlatformData();
    void getUserData(User user);
    void getUserDataError();
    void setUserData(User user);
    void logoutSuccess();
    void errorLogout();
    void finishAppLogout();
    void showSearchContent(List<ContentCategory> contentCategoryList);
    void showNoContentSearch();
    void showMedia(Content content);
    void successGetCategory(ContentCategory contentCategory);
    void onSuccessSendACR();
    void onErrorSendACR();
}
