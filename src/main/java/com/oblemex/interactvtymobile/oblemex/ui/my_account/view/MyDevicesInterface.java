package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

/**
 * Calls from AccountPresenter to the devices screen.
 */
public interface MyDevicesInterface {
    /**
     * Results of logging the user out of its other devices.
     */
    void onSuccessDissasociate();
    void onErrorDissasociate();
}
