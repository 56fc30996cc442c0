/*
 * Collects a username and password, checks that neither is empty, and hands them to the injected
 * presenter while a progress dialog shows. The presenter answers through onSuccessLogin or
 * onErrorLogin, and both hide that dialog first.
 */
package com.oblemex.interactvtymobile.oblemex.modal_login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.modal_login.di.DaggerModalLoginComponent;
import com.oblemex.interactvtymobile.oblemex.modal_login.di.ModalLoginModule;
import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.ProgressDialog;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import javax.inject.Inject;

/**
 * Asks for a login in the middle of another screen; it finishes with result 1 once the user is
 * signed in, so the caller can go on with what needed the login.
 */
public class ModalLoginActivity extends AppCompatActivity implements IModalLoginView {

    /**
     * Equals Activity.RESULT_FIRST_USER, unlike RESULT_OK (-1). A caller must compare with this
     * constant, since a back press leaves RESULT_CANCELED (0).
     */
    public static final int RESULT_SUCCESS_LOGIN = 1;

    @Inject
    IModalLoginPresenter presenter;

    private EditText username;
    private EditText password;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modal_login);
        // Injection fills the presenter field before the login button gets its listener, so
        // attemptLogin never sees a null presenter.
        DaggerModalLoginComponent.builder()
                .modalLoginModule(new ModalLoginModule(this))
                .build()
                .inject(this);

        username = findViewById(R.id.edit_username);
        password = findViewById(R.id.edit_pass);
        progressDialog = new ProgressDialog(this);
        Button login = findViewById(R.id.btn_login);
        login.setOnClickListener(v -> attemptLogin());
    }

    private void attemptLogin() {
        // Only the username is trimmed. A password of only spaces passes TextUtils.isEmpty and is
        // sent as typed.
        String name = username.getText().toString().trim();
        String pass = password.getText().toString();
        // The checks run in order, so one tap shows at most one field error, and the username
        // comes first.
        if (TextUtils.isEmpty(name)) {
            username.setError(getString(R.string.message_username_error));
        } else if (TextUtils.isEmpty(pass)) {
            password.setError(getString(R.string.message_pass_empty));
        } else {
            progressDialog.show(getString(R.string.checking));
            presenter.login(Utils.formatUsername(name), pass);
        }
    }

    @Override
    public void onSuccessLogin() {
        progressDialog.hide();
        Utils.showToast(this, R.string.message_login_success, false);
        setResult(RESULT_SUCCESS_LOGIN);
        finish();
    }

    @Override
    public void onErrorLogin(String message) {
        progressDialog.hide();
        // On failure only the password is cleared; the username stays for the next try.
        password.setText("");
        Snackbar.make(password, message, Snackbar.LENGTH_LONG).show();
    }
}
