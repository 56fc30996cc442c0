package com.oblemex.interactvtymobile.oblemex.ui.login.view;

/**
 * Calls from the login presenter to the forgotten password dialog.
 */
public interface ForgotDialogInterface {
    void OnSuccessSendForgotPass(String message);
    /**
     * Both outcomes carry a message string.
     */
    void OnErrorSendForgotPass(String message);
}
