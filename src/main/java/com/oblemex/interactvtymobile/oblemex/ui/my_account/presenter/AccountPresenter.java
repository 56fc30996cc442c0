/*
 * Sits between the account screens and AccountInteractor. Views call its request methods, it
 * forwards them to the interactor with itself as the listener, and it routes each asynchronous
 * result back to the view it was built with. It also checks form input locally: it sets an error
 * on the first field that fails and moves focus there, before anything is sent. Each constructor
 * fills exactly one view field and leaves the others null. A presenter must therefore run only the
 * operations whose callbacks target its own view; for example, one built with ChangePassInterface
 * would throw a NullPointerException in onSuccessLogout.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter;

import android.util.Patterns;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.data.model.Zone;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginFragmentInterface;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.interactor.AccountInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.interactor.AccountInteractorInterface;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.ChangePassInterface;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.EditAccountInterface;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyAccountInterface;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.view.MyDevicesInterface;

import java.util.List;

public class AccountPresenter implements AccountPresenterInterface, AccountInteractorInterface.onSetDissasociateListener, AccountInteractorInterface.onSaveAccountData, AccountInteractorInterface.onGetDataListener, AccountInteractorInterface.onChangePasswordListener, AccountInteractorInterface.onGetDeliveryZonesListener, AccountInteractorInterface.onLogout {

    private ChangePassInterface changePassInterface;
    private MyDevicesInterface myDevicesInterface;
    private MyAccountInterface myAccountInterface;
    private EditAccountInterface editAccountInterface;
    private LoginFragmentInterface loginFragmentInterface;
    /**
     * A new interactor is created in each constructor, and all its replies come back through this
     * presenter's listener methods.
     */
    private AccountInteractorInterface accountInteractorInterface;
    private String new_pass;

    public AccountPresenter(ChangePassInterface changePassInterface) {
        this.changePassInterface = changePassInterface;
        this.accountInteractorInterface = new AccountInteractor();
    }

    public AccountPresenter(EditAccountInterface editAccountInterface) {
        this.editAccountInterface = editAccountInterface;
        this.accountInteractorInterface = new AccountInteractor();
    }

    public AccountPresenter(MyAccountInterface myAccountInterface) {
        this.myAccountInterface = myAccountInterface;
        this.accountInteractorInterface = new AccountInteractor();
    }

    public AccountPresenter(MyDevicesInterface myDevicesInterface) {
        this.myDevicesInterface = myDevicesInterface;
        this.accountInteractorInterface = new AccountInteractor();
    }
    /**
     * When this view is set, the results of a user fetch go to it instead of to
     * myAccountInterface.
     */
    public AccountPresenter(LoginFragmentInterface loginFragmentInterface) {
        this.loginFragmentInterface = loginFragmentInterface;
        this.accountInteractorInterface = new AccountInteractor();
    }






    @Override
    public void saveAccountChanges(User user) {
        // The result arrives later through onSuccessModify or onErrorModify, both of which need
        // editAccountInterface.
        accountInteractorInterface.saveAccountData(this, user);
    }

    @Override
    public void logout(String uid) {
        // The result arrives through onSuccessLogout or onErrorLogout, both of which need
        // myAccountInterface.
        accountInteractorInterface.logout(this, uid);
    }

    @Override
    public void onSuccessLogout() {
        myAccountInterface.onSuccessLogout();
    }

    @Override
    public void onErrorLogout() {
        myAccountInterface.onErrorLogout();
    }

    @Override
    public void checkPassword(String password_new, String password_confirm, int user_id) {
        // Equality is checked before length, so a short mismatched pair reports the mismatch.
        // password_new must not be null. The length must exceed 4: "abcd" triggers
        // onErrorPassLenght, while "abcde" goes to the interactor.
        if (password_new.equals(password_confirm)) {
            if(password_new.length()>4) {
                this.new_pass = password_new;
                accountInteractorInterface.changePass(this, password_new, user_id);
            }else {
                changePassInterface.onErrorPassLenght();
            }
        }else{
            changePassInterface.onCheckPassError();
        }
    }

    @Override
    public Boolean checkFields(TextView username, TextView last_name, TextView email, TextView confirm_email, TextView password, TextView phone, TextView spinner_cp, TextView city, TextView address, TextView nif, Spinner spinner, Country country, boolean is_required) {
        // The checks run in this order and stop at the first failure, so only one field shows an
        // error at a time, and true comes back only when every check passes. The NIF is checked
        // only when is_required, and it must then be 1 to 9 characters long; a 10-character value
        // such as "1234567890" fails the maximum check.
        if (is_required && nif.getText().length() < 1) {
            nif.requestFocus();
            nif.setError(username.getContext().getString(R.string.message_nif_error));
        } else if (is_required && nif.getText().length() > 9) {
            nif.requestFocus();
            nif.setError(username.getContext().getString(R.string.message_nif_max_error));
        } else if (username.getText().length() < 1) {
            username.requestFocus();
            username.setError(username.getContext().getString(R.string.message_username_error));
        } else if (last_name.getText().length() < 1) {
            last_name.requestFocus();
            last_name.setError(last_name.getContext().getString(R.string.message_lastname_error));
        } else if (email.getText().length() < 1) {
            email.requestFocus();
            email.setError(email.getContext().getString(R.string.message_email_error_required));
        } else if (!isValidEmail(email.getText())) {
            email.requestFocus();
            email.setError(email.getContext().getString(R.string.message_email_error));
        } else if(phone.getText().length()>0 && !isValidPhone(phone.getText())){
            phone.requestFocus();
            phone.setError(phone.getContext().getString(R.string.message_phone_error));
        } else if (country == null) {
            // A null country sets no error text; instead, performClick opens the spinner so that a
            // country can be chosen.
            spinner.performClick();
        } else {
            return true;
        }
        return false;
    }

    @Override
    public Boolean checkDeliveryFields(TextView username, TextView last_name, TextView email, TextView confirm_email) {

        if (username.getText().length() < 1) {
            username.requestFocus();
            username.setError(username.getContext().getString(R.string.message_username_error));
        } else if (last_name.getText().length() < 1) {
            last_name.requestFocus();
            last_name.setError(last_name.getContext().getString(R.string.message_lastname_error));
        } else if (email.getText().length() < 1) {
            email.requestFocus();
            email.setError(email.getContext().getString(R.string.message_email_error_required));
        } else if (confirm_email.getText().length() < 1 || !confirm_email.getText().toString().equals(email.getText().toString())) {
            confirm_email.requestFocus();
            confirm_email.setError(confirm_email.getContext().getString(R.string.message_email_error));
        } else{
            return true;
        }
        return false;
    }

    @Override
    public void getUserData() {
        accountInteractorInterface.getAccountData(this);
    }

    @Override
    public void onSuccessGetUser(User user) {
        // The login view takes priority; myAccountInterface is used only when no login view was
        // given.
        if(loginFragmentInterface!=null) {
            loginFragmentInterface.onSuccessGetUser(user);
        }else {
            myAccountInterface.getUserData(user);
        }
    }

    @Override
    public void onErrorGetUser() {
        if(loginFragmentInterface!=null) {
            // The login view gets a fixed message string, while the account view gets its own
            // error callback.
            loginFragmentInterface.showErrorMessage("Hubo un problema al obtener el usuario");
        }else {
            myAccountInterface.getUserDataError();
        }
    }

    @Override
    public void setDisassociateDevices(int uid_user) {
        accountInteractorInterface.setDisassociateDevice(this, uid_user);
    }

    @Override
    public void getDeliveryZones() {
        accountInteractorInterface.getDeliveryZones(this);
    }



    /**
     * Null returns false instead of reaching the matcher, and matches() requires the whole
     * sequence to fit the pattern, not just part of it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    public boolean isValidPhone( CharSequence phone){
        if(phone == null){
            return false;
        }else{
            // Like isValidEmail, this uses matches(), so the entire text must form a phone number.
            return Patterns.PHONE.matcher(phone).matches();
        }
    }

    @Override
    public void onSuccessChangePass() {
        // Each callback from here on forwards to one view field, which must be the one this
        // presenter was built with.
        changePassInterface.onSuccessChangePass();
    }

    @Override
    public void onErrorChangePass() {
        changePassInterface.onErrorChangePass();
    }

    @Override
    public void onSuccessModify() {
        editAccountInterface.onSuccessModify();
    }

    @Override
    public void onErrorModify() {
        editAccountInterface.onErrorModify();
    }

    @Override
    public void onSuccessDissasociate() {
        myDevicesInterface.onSuccessDissasociate();
    }

    @Override
    public void onErrorDissasociate() {
        myDevicesInterface.onErrorDissasociate();
    }

    @Override
    public void onSuccessGetDeliveryZones(List<Zone> zone_list) {
        // The zone list is passed on as the interactor received it, without a null or empty check.
        editAccountInterface.onSuccessDeliveryZones(zone_list);
    }

    @Override
    public void onErrorGetDeliveryZones() {
        editAccountInterface.onErrorDeliveryZones();
    }
}
