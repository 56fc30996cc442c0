/*
 * Collects a new password twice and hands both entries, with the user's id, to
 * AccountPresenter.checkPassword, which answers through the four ChangePassInterface callbacks
 * below. The two validation callbacks each mark the field to correct. A server failure shows a
 * toast and leaves the screen open, and success closes it.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.my_account.presenter.AccountPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.Objects;

/**
 * Changes the password of the user in the "USUARIO" extra. The presenter checks that both entries
 * match and are long enough before anything is sent; the screen closes once the server has it.
 */
public class ChangePassActivity extends AppCompatActivity implements ChangePassInterface {

    private EditText newPass;
    private EditText repeatPass;
    private User user;
    private AccountPresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the user's id is used here, and it is read when Save is tapped, not now.
        user = (User) getIntent().getSerializableExtra("USUARIO");
        // The presenter takes this activity as its view, which is how its replies reach the
        // callbacks below.
        presenterInterface = new AccountPresenter(this);
        newPass = findViewById(R.id.edit_new_pass);
        repeatPass = findViewById(R.id.edit_repeat_new_pass);
        // Both texts are read at tap time, so each tap checks whatever the fields hold at that
        // moment.
        findViewById(R.id.btn_save_pass).setOnClickListener(view -> presenterInterface.checkPassword(
                newPass.getText().toString(), repeatPass.getText().toString(), user.getId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow only closes the screen; nothing typed is sent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorPassLenght() {
        // Focus moves before the error is set, so the user lands on the field that carries the
        // message.
        newPass.requestFocus();
        newPass.setError(getString(R.string.message_pass_short));
    }

    @Override
    public void onCheckPassError() {
        // A mismatch is reported on the repeat field, leaving the first entry as typed.
        repeatPass.requestFocus();
        repeatPass.setError(getString(R.string.message_pass_error));
    }

    @Override
    public void onSuccessChangePass() {
        Utils.showToast(this, R.string.pass_changed, false);
        // Closing returns to the screen that started this one.
        finish();
    }

    @Override
    public void onErrorChangePass() {
        // The screen stays open with both entries kept, so Save can be tapped again.
        Utils.showToast(this, R.string.error_change_pass, true);
    }
}
