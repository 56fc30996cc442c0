/*
 * Shows a title-less dialog where the user types a username to request a password reset, then
 * sends it through the login Presenter and closes once the presenter reports back. The button
 * listener set in onCreateView is the only path that calls sendForgotPass. The presenter answers
 * through OnSuccessSendForgotPass or OnErrorSendForgotPass, and each of those logs, shows a toast
 * and dismisses. The presenter is built in onCreate, so it exists before the view and its listener
 * do.
 */
package com.oblemex.interactvtymobile.oblemex.ui.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.PresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.Objects;

public class ForgotDialog extends DialogFragment implements ForgotDialogInterface {

    @BindView(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.edit_username)
    EditText username;
    @BindView(R.id.sendPass)
    AppCompatButton btnForgotPass;

    /**
     * Created with this dialog as its callback target, so the presenter's results arrive at the
     * two On...SendForgotPass methods below.
     */
    private PresenterInterface presenterInterface;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OblemexApp) Objects.requireNonNull(getActivity()).getApplicationContext()).getComponent().inject(this);
        presenterInterface = new Presenter(this);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pass_fragment_dialog, container);
        ButterKnife.bind(this, view);

        // An empty field only gets an inline error and the dialog stays open; any non-empty text,
        // even spaces, is sent exactly as typed.
        btnForgotPass.setOnClickListener(v -> {
            if(username.length() == 0){
                username.setError(getString(R.string.empty_name));
            }else{
                presenterInterface.sendForgotPass(username.getText().toString());
                // The keyboard is hidden only when the activity has a focused view; the window
                // token is taken from the clicked button.
                if (Objects.requireNonNull(getActivity()).getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set, so it is done here on the
        // new dialog, before the fragment's view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Override
    public void OnSuccessSendForgotPass(String message) {
        Utils.log("FORGOT PASS SUCCESS-> " + message);
        Utils.showToast(getContext(), R.string.message_ok_forgotpass, true);
        dismiss();
    }

    @Override
    public void OnErrorSendForgotPass(String message) {
        Utils.log("FORGOT PASS ERROR->" + message);
        Utils.showToast(getContext(), R.string.message_ok_forgotpass, true);
        dismiss();
    }
}
