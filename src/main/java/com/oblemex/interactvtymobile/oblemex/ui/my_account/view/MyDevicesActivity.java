/*
 * A single button sends the user's id to AccountPresenter.setDisassociateDevices, and the
 * presenter replies through the two MyDevicesInterface callbacks. Both replies only show a toast,
 * and the screen stays open either way.
 */
package com.oblemex.interactvtymobile.oblemex.ui.my_account.view;

import android.os.Bundle;
import android.view.MenuItem;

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
 * Logs the user of the "USUARIO" extra out of every other device; this one stays signed in.
 */
public class MyDevicesActivity extends AppCompatActivity implements MyDevicesInterface {

    /**
     * Built in onCreate with this activity as the view, so the presenter's replies land in the
     * callbacks below.
     */
    private AccountPresenterInterface presenterInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.account_devices);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept as a local captured by the click lambda, which reads the id only when the button is
        // tapped.
        User user = (User) getIntent().getSerializableExtra("USUARIO");
        presenterInterface = new AccountPresenter(this);
        // Each tap sends a new request, including after an earlier one has succeeded.
        findViewById(R.id.btn_logout_devices).setOnClickListener(
                view -> presenterInterface.setDisassociateDevices(user.getId()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccessDissasociate() {
        // The screen does not close after success, so the button stays available.
        Utils.showToast(this, R.string.devices_logged_out, true);
    }

    @Override
    public void onErrorDissasociate() {
        // On failure only the toast appears; the user can tap again to retry.
        Utils.showToast(this, R.string.error_logout_devices, true);
    }
}
