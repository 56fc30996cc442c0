package com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor;

/**
 * Player screen calls made over the Retrofit ApiService; each reports back through the listener
 * passed in.
 */
public interface IPlayerInteractor {

    /**
     * In PlayerInteractor exactly one of these runs per sendEmail call, on Retrofit's callback
     * thread.
     */
    interface OnSendEmail {
        void onSuccessSendEmail();
        void onErrorSendEmail();
    }

    /**
     * Asks the server to e-mail the given interactivity to the signed-in user.
     */
    void sendEmail(OnSendEmail listener, int interactivityId);
}
