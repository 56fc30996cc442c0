/*
 * Six account requests, each paired with its own listener interface of one success and one error
 * callback. Only the user data and delivery zone listeners receive a result value.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.interactor;

import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.data.model.Zone;

import java.util.List;

/**
 * Account calls of the signed-in user. Every call is asynchronous and reports back through the
 * listener passed in.
 */
public interface AccountInteractorInterface {

    interface onLogout {
        void onSuccessLogout();
        void onErrorLogout();
    }

    interface onSaveAccountData {
        void onSuccessModify();
        void onErrorModify();
    }

    interface onChangePasswordListener {
        void onSuccessChangePass();
        void onErrorChangePass();
    }

    interface onGetDataListener {
        void onSuccessGetUser(User user);
        void onErrorGetUser();
    }

    interface onSetDissasociateListener {
        void onSuccessDissasociate();
        void onErrorDissasociate();
    }

    interface onGetDeliveryZonesListener {
        void onSuccessGetDeliveryZones(List<Zone> zoneList);
        void onErrorGetDeliveryZones();
    }

    /**
     * logout identifies the user by a String uid, while setDisassociateDevice takes an int user
     * id.
     */
    void logout(onLogout listener, String uid);
    void saveAccountData(onSaveAccountData listener, User user);
    /**
     * Takes only the new password and the user's id; no current password is passed.
     */
    void changePass(onChangePasswordListener listener, String new_pass, int id_user);
    /**
     * Takes no id; the user comes back through onSuccessGetUser.
     */
    void getAccountData(onGetDataListener listener);
    void setDisassociateDevice(onSetDissasociateListener listener, int uid_user);
    void getDeliveryZones(onGetDeliveryZonesListener listener);
}
