/*
 * Presenter for the login, splash, registration, main, password-recovery and subscription screens,
 * bridging each view to an Interactor. Each constructor stores one view and creates its own
 * Interactor. Every request passes `this` as the listener, and each callback forwards to whichever
 * view fields are set, skipping the null ones. On the splash screen, a successful login, refresh
 * or demo login asks the view to save its UID, and both outcomes of saveUID(Location) then move on
 * to getPlatformData. The only other state is isFinishApp, written by setLogout and read by the
 * logout callbacks.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.presenter;

import android.location.Location;
import android.widget.EditText;

import com.oblemex.interactvtymobile.oblemex.Globals;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.common.ContextApplication;
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory;
import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.LoginResponse;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.ui.login.interactor.Interactor;
import com.oblemex.interactvtymobile.oblemex.ui.login.interactor.InteractorInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.ForgotDialogInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginFragmentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivityInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.RegisterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SplashActivityInterface;
import com.oblemex.interactvtymobile.oblemex.ui.subcriptions.ui.SubscriptionsInterface;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionsCheckoutView;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.List;

import javax.inject.Inject;

public class Presenter extends ContextApplication implements InteractorInterface.OnSetLogout, InteractorInterface.onGetPlatformData,
        InteractorInterface.onGetDataListener,InteractorInterface.onSendForgotPass,
        InteractorInterface.onSendStadisticListener, PresenterInterface, InteractorInterface.OnLoginDemo,
        InteractorInterface.OnGetDateFinishedListener, InteractorInterface.OnGetRegisterFinishedListener,
        InteractorInterface.OnRefreshTokenListener,InteractorInterface.OnSaveUIDListener,
        InteractorInterface.OnSearchContent,
        InteractorInterface.CallBacksSubscriptions {

    /**
     * Only one of the view fields below is set per instance, by whichever constructor was used.
     */
    private RegisterInterface registerView;
    private LoginFragmentInterface loginFragmentView;
    private InteractorInterface interactorInterface;
    private MainActivityInterface mainActivityInterface;
    private SplashActivityInterface splashView;
    private ForgotDialogInterface forgotDialogInterface;

    /**
     * Set on each setLogout call and read when the logout result arrives, to choose between a
     * normal logout and closing the app; false until the first logout.
     */
    private boolean isFinishApp = false;
    private SubscriptionsInterface subscriptionFragment;
    private SubscriptionsCheckoutView subscriptionsCheckoutView;

    public Presenter(RegisterInterface registerView) {
        this.registerView = registerView;
        interactorInterface = new Interactor();

    }
    public Presenter(LoginFragmentInterface loginFragmentView) {
        this.loginFragmentView = loginFragmentView;
        interactorInterface = new Interactor();

    }
    /**
     * The injected constructor; like the others, it builds its own Interactor rather than
     * receiving one.
     */
    @Inject
    public Presenter(SplashActivityInterface splashView) {
        this.splashView = splashView;
        interactorInterface = new Interactor();
    }

    public Presenter(ForgotDialogInterface forgotDialogInterface) {
        this.forgotDialogInterface = forgotDialogInterface;
        interactorInterface = new Interactor();

    }

    public Presenter(MainActivityInterface view) {
        this.mainActivityInterface = view;
        this.interactorInterface = new Interactor();
    }
    public Presenter(SubscriptionsInterface subscriptionFragment){
        this.subscriptionFragment = subscriptionFragment;
        this.interactorInterface = new Interactor();
    }
    public Presenter(SubscriptionsCheckoutView subscriptionsCheckoutView) {
        this.subscriptionsCheckoutView = subscriptionsCheckoutView;
        this.interactorInterface = new Interactor();
    }

    /**
     * Checks the username before the password, so when both are empty only the username error is
     * shown. For example, username "ana" with password "" stops at showErrorCheckPassword without
     * a network call. Errors go only to loginFragmentView, so this expects an instance built with
     * the LoginFragmentInterface constructor.
     */
    public void checkCredentials(String clientId, String username, String password){
        if(username.length()>0){
            if(password.length()>0){
                interactorInterface.tryToLogin(this, clientId,username,password);
            }else{
                loginFragmentView.showErrorCheckPassword();
            }
        }else{
            loginFragmentView.showErrorCheckUsername();
        }
    }

    /**
     * A failed login is fanned out to every attached view type, so this one callback serves the
     * login fragment, registration, main activity and splash screens.
     */
    @Override
    public void onErrorLogin(String message) {
        if (loginFragmentView != null)
            loginFragmentView.showErrorMessage(message);

        if (registerView != null)
            registerView.showErrorMessage(message);

        if(mainActivityInterface!=null) mainActivityInterface.errorLogin();

        if(splashView!=null) splashView.errorLoginPlatform();
    }



    @Override
    public void onSuccessLogin(LoginResponse response) {
        if (registerView != null)
            registerView.onSuccessLogin(response);

        if (loginFragmentView != null)
            loginFragmentView.onSuccessLogin(response);

        if(mainActivityInterface!=null) mainActivityInterface.successLogin(response);

        // For the splash screen, saving the login result is followed by the UID step, which leads
        // on to loading platform data.
        if(splashView!=null) {
            splashView.successLoginPlatform(response);
            splashView.saveUID();
        }
    }

    /**
     * Fields are checked in the order first name, last name, email, username, then password. Only
     * the first failing field is focused and marked, so later errors appear one per submit.
     * firstName and lastName may be null and are then skipped, while the other four fields are
     * read unconditionally.
     */
    @Override
    public boolean checkFields(EditText username, EditText email, EditText firstName, EditText lastName,
                            EditText password, EditText passwordConfirmed ) {
        String emptyText = "";
        if(firstName!=null && firstName.getText().length() < 1){
            firstName.requestFocus();
            firstName.setError(context.getResources().getString(R.string.message_name_error));
            return false;
        }
        if(lastName!=null && lastName.getText().length() < 1){
            lastName.requestFocus();
            lastName.setError(context.getResources().getString(R.string.message_lastname_error));
            return false;
        }
        if (!Utils.isValidEmail(email.getText().toString())){
            email.requestFocus();
            email.setError(context.getResources().getString(R.string.message_email_error));
            return false;
        }
        if (username.getText().length() < 1){
            username.requestFocus();
            username.setError(context.getResources().getString(R.string.message_username_error));
            return false;
        }
        // On an empty or mismatched password, both password fields are cleared.
        if (password.getText().length() < 1){
            password.requestFocus();
            password.setError(context.getResources().getString(R.string.message_pass_empty));
            password.setText(emptyText);
            passwordConfirmed.setText(emptyText);
            return false;

        } else if (!password.getText().toString().equals(passwordConfirmed.getText().toString())){
            password.requestFocus();
            password.setError(context.getResources().getString(R.string.message_pass_error));
            password.setText(emptyText);
            passwordConfirmed.setText(emptyText);
            return false;

        }


        return true;
    }

    @Override
    public void attemptRegister(String username, String email, String firstName, String lastName,
                                String password, String age, String device, Country country,
                                String gender, String province, String city, String postalCode,
                                String description, String address, String phone) {
        // Forwards only the password, not its confirmation; call checkFields first, since this
        // method validates nothing itself.
        interactorInterface.registerUser(this, username,email,firstName,lastName,password,age,device,
                country,gender,province,city,postalCode,description,address,phone);
    }


    @Override
    public void attempRefreshToken(String clientId) {
        interactorInterface.refreshTokenCall(this, clientId);
    }

    @Override
    public void onSuccessRefresh(LoginResponse response) {
        // Tokens are stored only when a splash view is attached; other instances ignore a
        // successful refresh.
        if (splashView != null){
            Utils.saveTokens(response, true);
            splashView.saveUID();
        }
    }

    @Override
    public void onErrorRefresh() {
        if (splashView != null)
            splashView.showError("Error");
    }

    @Override
    public void onErrorConnection() {
        if (splashView != null)
            splashView.showErrorConnection();
    }

    @Override
    public void onGetregisterError(String s) {
        if (loginFragmentView != null)
            loginFragmentView.showErrorMessage(s);
        if (registerView != null)
            registerView.showErrorMessage(s);
    }

    @Override
    public void onSuccess(String message) {
        if (loginFragmentView != null)
            loginFragmentView.showSuccessRegister(message);
        if (registerView != null)
            registerView.showSuccesMessage(message);
    }

    /**
     * Called when registration finds that the user already exists. The login goes through this
     * presenter again, so its outcome arrives at onSuccessLogin or onErrorLogin and reaches the
     * registration view.
     */
    @Override
    public void userExistTryLogin(String username, String password) {
        interactorInterface.tryToLogin(this, Globals.CLIENT_ID_DATA, username, password);
    }

    @Override
    public void onErrorLoginDemo(String message) {
        if(splashView!=null) splashView.errorLoginPlatform();
    }

    @Override
    public void onErrorLoginDemoConnection() {
        splashView.showErrorConnection();
    }

    @Override
    public void onSuccessLoginDemo(LoginResponse response) {
        // The saved login flag mirrors Globals.ISPLATAFORMA. Both this flag and the demo flag are
        // written before the splash view saves the response and starts the UID step.
        if (Globals.ISPLATAFORMA)
            Utils.saveLogin(true);
        else
            Utils.saveLogin(false);

        Utils.setUserDemo(true);
        splashView.saveData(response, Globals.login);
        splashView.saveUID();
    }

    /**
     * A demo result through the login listener is passed only to the main activity view.
     */
    @Override
    public void onSuccessDemo(LoginResponse response) {
        if(mainActivityInterface!=null) mainActivityInterface.successLogin(response);
    }

    @Override
    public void tryToLoginDemoUser() {
        interactorInterface.tryToLoginDemo(this, Globals.USERNAME_DATA, Globals.PASS_DATA);
    }
    @Override
    public void tryToLogin(String clientId, String username, String password) {
        interactorInterface.tryToLogin(this, clientId, username, password);
    }

    @Override
    public void saveUID(Location location) {
        // The UID is read from the device through the context's content resolver and sent together
        // with the given location.
        String uid = Utils.getUIDDevice(context.getContentResolver());
        interactorInterface.saveUID(this, uid, location);
    }

    /**
     * On success, the splash view receives the uid before platform data is requested, while the
     * main activity is asked to sendGCM.
     */
    @Override
    public void onSuccesSaveUID(String uid) {
        if(splashView!=null){
            splashView.shareUID(uid);
            splashView.getPlatformData();
        }
        if (mainActivityInterface!=null){
            mainActivityInterface.sendGCM();
        }
    }

    /**
     * A failed UID save does not stop the splash flow; it still goes on to load platform data,
     * only without sharing the uid.
     */
    @Override
    public void onErrorSaveUID() {
        if(splashView!=null){
            splashView.getPlatformData();
        }
    }


    @Override
    public void sendStadistic(String interactivityId, String device, String type, String use) {
        // the interactor takes the interactivity id as its last argument
        interactorInterface.sendStadistic(this,device, type, use, interactivityId);
    }
    @Override
    public void sendForgotPass(String username) {
        interactorInterface.sendForgotPass(this, username);
    }
    @Override
    public void onSuccessForgotPass(String message) {
        forgotDialogInterface.OnSuccessSendForgotPass(message);
    }
    @Override
    public void onErrorForgotPass(String message) {
        forgotDialogInterface.OnErrorSendForgotPass(message);
    }


    @Override
    public void getPlatformData() {
        interactorInterface.getPlatformData(this);
    }
    @Override
    public void onSuccessGetPlatformData(Platform platform) {
        if(splashView!=null)
        splashView.onSuccessGetPlatformData(platform);
        if (mainActivityInterface!=null){
            mainActivityInterface.onSuccessGetPlatformData(platform);
        }

    }
    /**
     * Without platform data, the splash screen hides its loading state and finishes.
     */
    @Override
    public void onErrorGetPlatformData() {
        if(splashView!=null){
            splashView.hideLoading();
            splashView.finishSplash();
        }

        if (mainActivityInterface!=null){
            mainActivityInterface.onErrorGetPlatformData();
        }
    }

    @Override
    public void getUserData() {
        interactorInterface.getAccountData(this);
    }
    /**
     * Views are tried in a fixed priority: main activity, then checkout, then splash. Only the
     * first non-null one is told, and the error path below has no checkout branch.
     */
    @Override
    public void onSuccessGetUser(User user) {
        if (mainActivityInterface != null)
            mainActivityInterface.getUserData(user);
        else if (subscriptionsCheckoutView != null)
            subscriptionsCheckoutView.setUserData(user);
        else if(splashView!=null){
            splashView.onGetUserData(user);
        }

    }
    @Override
    public void onErrorGetUser() {
        if (mainActivityInterface != null)
            mainActivityInterface.getUserDataError();
        else if(splashView!=null){
            splashView.hideLoading();
            splashView.finishSplash();
        }
    }

    @Override
    public void setLogout(String clientId, String token, boolean isFinishApp) {
        this.isFinishApp = isFinishApp;
        interactorInterface.setLogout(this,clientId, token);
    }
    @Override
    public void onSuccessLogout() {
        if (mainActivityInterface != null)
            if (!isFinishApp)
                mainActivityInterface.logoutSuccess();
            else
                mainActivityInterface.finishAppLogout();
    }
    @Override
    public void onErrorLogout() {
        if (mainActivityInterface != null)
            if (!isFinishApp)
                mainActivityInterface.errorLogout();
            else
                mainActivityInterface.finishAppLogout();
    }
    @Override
    public void searchContent(String query) {
        interactorInterface.searchContent(query, this);
    }
    /**
     * Search results, and the no-results case below, go only to the main activity view.
     */
    @Override
    public void onSuccessGetContent(List<ContentCategory> contents) {
        if(mainActivityInterface!=null)
            mainActivityInterface.showSearchContent(contents);
    }
    @Override
    public void onErrorGetContent() {
        if(mainActivityInterface!=null)
            mainActivityInterface.showNoContentSearch();
    }
    @Override
    public void getSubscriptions(String clientId, Country country) {
        interactorInterface.getSubscriptions(clientId,this, country);
    }
    @Override
    public void onSuccessGetSubscriptions(List<Subscription> subscriptions) {
        subscriptionFragment.setSubscriptions(subscriptions);
    }
    @Override
    public void onErrorGetSubscriptions() {

    }
    @Override
    public void onErrorSendStadistic() {

    }
    @Override
    public void onSuccessSendStadistic() {

    }

}
