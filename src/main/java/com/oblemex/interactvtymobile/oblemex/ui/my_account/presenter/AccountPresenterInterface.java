package com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter;

import android.widget.Spinner;
import android.widget.TextView;

import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.User;

/**
 * Account operations; results come back through the view interface that created the presenter.
 */
public interface AccountPresenterInterface {
    /**
     * Sends the whole User; the result comes back through the view.
     */
    void saveAccountChanges(User user);
    /**
     * uid is a String here, while setDisassociateDevices takes an int user id.
     */
    void logout(String uid);
    /**
     * Checks that both passwords match and are long enough before asking the server.
     */
    void checkPassword(String password_new, String password_confirm, int user_id);
    /**
     * True when the profile form may be sent; otherwise the first wrong field gets the focus.
     */
    Boolean checkFields(TextView username, TextView last_name, TextView email, TextView confirm_email,
                        TextView password, TextView phone, TextView spinner_cp, TextView city,
                        TextView address, TextView nif, Spinner spinner, Country country, boolean is_required);
    /**
     * Takes only the name and e-mail fields, so no password, address or country checks apply.
     */
    Boolean checkDeliveryFields(TextView username, TextView last_name, TextView email, TextView confirm_email);
    void getUserData();
    void setDisassociateDevices(int uid_user);
    void getDeliveryZones();
}
