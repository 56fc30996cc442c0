/*
 * Passes itself as the interactor's listener, so the result of each e-mail request comes back into
 * its own callbacks. Those callbacks show a toast with the success or error string.
 */
package com.oblemex.interactvtymobile.oblemex.ui.media_content.presenter;

import android.content.Context;

import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.media_content.interactor.IPlayerInteractor;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

/**
 * Sends the e-mail of an interactivity and tells the user how it went.
 */
public class PlayerPresenter implements IPlayerPresenter, IPlayerInteractor.OnSendEmail {

    /**
     * The context from PlayerModule, used only to show the toasts.
     */
    private final Context context;
    private final IPlayerInteractor interactor;

    public PlayerPresenter(Context context, IPlayerInteractor interactor) {
        this.context = context;
        this.interactor = interactor;
    }

    @Override
    public void onClickEmailInteractivity(int interactivityId) {
        // Returns at once; the toast follows when the interactor reports back.
        interactor.sendEmail(this, interactivityId);
    }

    @Override
    public void onSuccessSendEmail() {
        Utils.showToast(context, R.string.email_sent, false);
    }

    @Override
    public void onErrorSendEmail() {
        Utils.showToast(context, R.string.error_send_email, false);
    }
}
