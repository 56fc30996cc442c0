/*
 * Collects a card's number, expiry and security code, has the Stripe SDK turn them into a token
 * with the platform's key, and hands the token and the user id to CartPresenter. The presenter
 * answers through the CreateCreditCardInterface callbacks. On success the screen finishes with the
 * card id, and every failure path goes through showError, which restores the form. While a token
 * or save request is pending, the save button stays disabled and the progress bar shows.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenterInterface;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.CardParams;
import com.stripe.android.model.Token;

import java.util.Objects;

/**
 * Card form that stores a new card: the card payment SDK turns the card into a token, which is
 * stored for the user (extra "id") with PUT vusers/{id}/cards/. Returns RESULT_OK with the new
 * card's "card_id".
 */
public class CreateCreditCardActivity extends AppCompatActivity implements CreateCreditCardInterface {

    Toolbar toolbar;
    EditText number, month, year, cvc;
    TextView txtError;
    Button btnSave;
    ProgressBar progressBar;

    private CartPresenterInterface cartPresenterInterface;
    /**
     * Read from the "oblemex" extra; its key configures the SDK, and a missing extra leaves the
     * key null.
     */
    private Platform platform;
    /**
     * The user id as text; SelectCreditCardActivity puts it as a String extra, so getStringExtra
     * finds it here.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_credit_card);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        toolbar = findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar);
        number = findViewById(R.id.edit_card_number);
        month = findViewById(R.id.edit_card_month);
        year = findViewById(R.id.edit_card_year);
        cvc = findViewById(R.id.edit_card_cvc);
        txtError = findViewById(R.id.txt_card_error);
        btnSave = findViewById(R.id.btn_save_card);
        progressBar = findViewById(R.id.progress_card);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.add_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        platform = (Platform) getIntent().getSerializableExtra("oblemex");
        userId = getIntent().getStringExtra("id");
        cartPresenterInterface = new CartPresenter(this);
        btnSave.setOnClickListener(v -> createToken());
    }

    /**
     * Month and year must parse as integers before anything is sent; empty or non-numeric text
     * shows the card error and returns with the form still enabled. The number and code are not
     * checked here; the SDK's onError reports a card it rejects.
     */
    private void createToken() {
        int expMonth, expYear;
        try {
            expMonth = Integer.parseInt(month.getText().toString().trim());
            expYear = Integer.parseInt(year.getText().toString().trim());
        } catch (NumberFormatException e) {
            showError(getString(R.string.error_card_data));
            return;
        }
        // Disabled so a second tap cannot start another token while this one is pending; showError
        // or finishing ends that state.
        btnSave.setEnabled(false);
        txtError.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Spaces are removed from the number, so "1234 5678" is sent as "12345678", and the code
        // is trimmed.
        new Stripe(this, platform != null ? platform.getStripe_api_key() : null).createCardToken(
                new CardParams(number.getText().toString().replace(" ", ""), expMonth, expYear, cvc.getText().toString().trim()),
                new ApiResultCallback<Token>() {
                    @Override
                    public void onSuccess(Token token) {
                        // Only the token id goes on to the server, not the card data; the outcome
                        // arrives in onSuccessCard or onErrorSaveCard.
                        cartPresenterInterface.sendStripeToken(token.getId(), userId);
                    }

                    @Override
                    public void onError(Exception e) {
                        // Any SDK failure shows the same card data message, whatever its cause.
                        showError(getString(R.string.error_card_data));
                    }
                });
    }

    /**
     * Undoes the pending state so the user can correct the form and retry.
     */
    private void showError(String message) {
        btnSave.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        txtError.setText(message);
        txtError.setVisibility(View.VISIBLE);
    }

    /** No purchase starts from this screen; a result would mean the checkout is done. */
    @Override
    public void onSuccessPurchase() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onErrorPurchase() {
        showError(getString(R.string.error_payment));
    }

    @Override
    public void onSuccessCard(String cardId) {
        Intent data = new Intent();
        // The caller gets the saved card's id under "card_id"; SelectCreditCardActivity reloads
        // its card list on RESULT_OK.
        data.putExtra("card_id", cardId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onErrorSaveCard(String message) {
        showError(message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
