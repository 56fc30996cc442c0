/*
 * Starts with the login fragment when the user is not signed in; otherwise it starts with the
 * user's data, either given in the intent or fetched through the login presenter. Login,
 * registration and the presenter each end in setUserData, which puts the plans fragment for the
 * platform and user into content_frame. The fragment starts the payment through this activity, so
 * the OK result arrives in onActivityResult and moves on to MainActivity with the same platform.
 */
package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.LoginFragment;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.MainActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.view.RegisterFragment;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

/**
 * Subscription checkout. A logged-out user signs in (or registers) first; then the plans of the
 * chosen country are shown, and a paid plan takes the user on to the main screen.
 */
public class SubscriptionCheckoutActivity extends AppCompatActivity implements LoginFragment.OnLoginInteractionListener,
        RegisterFragment.OnFragmentInteractionListener, SubscriptionsCheckoutView {

    /** Request code of the plan payment, whose OK result ends the checkout. */
    public static final int PAY_SUBSCRIPTION_REQUEST = 7100;

    private Platform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_checkout);
        Toolbar toolbar = findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_subscription);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);

        // Kept in a field because setUserData and onActivityResult both pass it on.
        platform = (Platform) getIntent().getSerializableExtra("oblemex");
        User user = (User) getIntent().getSerializableExtra("USUARIO");
        // After a recreation the fragment manager restores the fragment in content_frame itself;
        // going on would replace it with a new one.
        if (savedInstanceState != null) {
            return;
        }
        if (!Utils.isLogin()) {
            showFragment(LoginFragment.newInstance(platform));
        } else if (user != null) {
            setUserData(user);
        } else {
            new Presenter(this).getUserData();
        }
    }

    @Override
    public void onSuccessLogin(User user) {
        setUserData(user);
    }

    /**
     * Registration signs the new user in; their data is fetched to go on with the plans.
     */
    @Override
    public void ShowSuccess() {
        new Presenter(this).getUserData();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        Utils.log("SubscriptionCheckoutActivity, onFragmentInteraction " + uri);
    }

    @Override
    public void showError(String s) {
        Snackbar.make(findViewById(R.id.content_frame), s, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setUserData(User user) {
        // showFragment never adds to the back stack, so this pop only drops an entry pushed by
        // another transaction; with none it does nothing.
        getSupportFragmentManager().popBackStack();
        showFragment(SubscriptionCheckoutFragment.newInstance(platform, user));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed payment leaves the user on the plans; finish() keeps back from
        // returning to the checkout.
        if (requestCode == PAY_SUBSCRIPTION_REQUEST && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("oblemex", platform);
            startActivity(intent);
            finish();
        }
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in content_frame, and nothing goes on the back
        // stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }
}
