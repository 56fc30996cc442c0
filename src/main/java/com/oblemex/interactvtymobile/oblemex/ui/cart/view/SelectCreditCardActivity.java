/*
 * onCreate fixes what is paid, in this order of precedence: a plan, priced at once from its own
 * extra; a single product or the cart, priced by a summary the presenter fetches; or nothing,
 * which leaves only card management. The saved cards load in every mode, and the chosen card lives
 * in the adapter, which is rebuilt on each load. The pay button is first enabled only once an
 * amount is known, and pay dispatches in the same order as onCreate. Successes finish with
 * RESULT_OK; failures show a message and allow a retry.
 */
package com.oblemex.interactvtymobile.oblemex.ui.cart.view;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.CreditCard;
import com.oblemex.interactvtymobile.oblemex.data.model.FeaturesSelected;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Product;
import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;
import com.oblemex.interactvtymobile.oblemex.data.model.Summary;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenter;
import com.oblemex.interactvtymobile.oblemex.ui.cart.presenter.CartPresenterInterface;
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Checkout screen: order summary and saved cards (list, add, delete), and the payment with the
 * chosen card. What is paid depends on the extras:
 * "subscription" (a plan, with the user "id"), "product_detail" with "options", "features",
 * "quantity" and "price" (buy now), or "total" (the cart). With only "id" (the account's payments
 * button) it manages the cards.
 */
public class SelectCreditCardActivity extends AppCompatActivity implements SelectCreditCardInterface,
        CreditCardAdapter.OnItemClickListener {

    /**
     * Request code for the card form; only a result carrying it together with RESULT_OK reloads
     * the cards.
     */
    static final int CREATE_CARD_REQUEST = 7200;

    Toolbar toolbar;
    LinearLayout llSummary;
    TextView txtSubtotal, txtTax, txtDelivery, txtTotal, txtNoCards, txtMessage;
    RecyclerView recyclerCards;
    ProgressBar progressBar;
    Button btnAddCard, btnPay;

    private CartPresenterInterface cartPresenterInterface;
    private Platform platform;
    private String userId;
    /**
     * Set by onSuccessGetSummary and read by pay for the product and cart payments.
     */
    private Summary summary;
    private Subscription subscription;
    private Product product;
    /**
     * Carried unchanged from the product screen to the direct purchase.
     */
    private HashMap<String, String> options;
    private String quantity;
    /**
     * Null until the first card list arrives; replaced, along with its choice, on each reload.
     */
    private CreditCardAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_credit_card);
        ((OblemexApp) getApplicationContext()).getComponent().inject(this);
        toolbar = findViewById(com.oblemex.interactvtymobile.oblemex.sorpresas.R.id.toolbar);
        llSummary = findViewById(R.id.ll_summary);
        txtSubtotal = findViewById(R.id.txt_summary_subtotal);
        txtTax = findViewById(R.id.txt_summary_tax);
        txtDelivery = findViewById(R.id.txt_summary_delivery);
        txtTotal = findViewById(R.id.txt_summary_total);
        txtNoCards = findViewById(R.id.txt_no_cards);
        txtMessage = findViewById(R.id.txt_pay_message);
        recyclerCards = findViewById(R.id.recycler_cards);
        progressBar = findViewById(R.id.progress_cards);
        btnAddCard = findViewById(R.id.btn_add_card);
        btnPay = findViewById(R.id.btn_pay);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.title_checkout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerCards.setLayoutManager(new LinearLayoutManager(this));

        Intent intent = getIntent();
        platform = (Platform) intent.getSerializableExtra("oblemex");
        // An "id" extra is read as an int, so 42 becomes "42"; without it the stored "userid"
        // preference is used. The card form receives this value as a String.
        userId = String.valueOf(intent.hasExtra("id") ? intent.getIntExtra("id", 0) : Utils.getPreferenceInt("userid"));
        subscription = (Subscription) intent.getSerializableExtra("subscription");
        product = (Product) intent.getSerializableExtra("product_detail");
        cartPresenterInterface = new CartPresenter(this);

        // Starts disabled; only the plan branch enables it here, since the plan's price is known
        // without a request.
        btnPay.setEnabled(false);
        if (subscription != null) {
            txtSubtotal.setText(subscription.getName());
            showAmount(txtTotal, R.string.summary_total, (float) subscription.getPrice());
            btnPay.setEnabled(true);
        } else if (product != null) {
            // The options and quantity are kept for pay; the features and the unit price only feed
            // the summary request.
            options = (HashMap<String, String>) intent.getSerializableExtra("options");
            quantity = intent.getStringExtra("quantity");
            List<FeaturesSelected> features = (List<FeaturesSelected>) intent.getSerializableExtra("features");
            cartPresenterInterface.getDirectSummary(product, features, quantity, intent.getStringExtra("price"), null);
        } else if (intent.hasExtra("total")) {
            cartPresenterInterface.getSummary(intent.getStringExtra("total"), null);
        } else {
            // No amount to pay: the summary and pay button are hidden, and the screen only lists,
            // adds and deletes cards.
            llSummary.setVisibility(View.GONE);
            btnPay.setVisibility(View.GONE);
        }

        btnAddCard.setOnClickListener(v -> {
            Intent create = new Intent(this, CreateCreditCardActivity.class);
            create.putExtra("id", userId);
            create.putExtra("oblemex", platform);
            // Started for a result, so a saved card triggers a reload in onActivityResult.
            startActivityForResult(create, CREATE_CARD_REQUEST);
        });
        btnPay.setOnClickListener(v -> pay());
        // Cards are requested in every mode, including card management.
        cartPresenterInterface.getCreditCards(userId);
    }

    /**
     * label is a format string resource filled with the converted amount.
     */
    private void showAmount(TextView view, int label, float amount) {
        view.setText(getString(label, Utils.convertCurrency(amount)));
    }

    /** Pays with the chosen card: the plan, the product bought at once, or the cart. */
    private void pay() {
        // A card list not loaded yet and a list with no row chosen both stop here with a prompt,
        // and nothing is sent.
        CreditCard card = adapter == null ? null : adapter.getSelected();
        if (card == null) {
            Utils.showToast(this, R.string.choose_card, false);
            return;
        }
        // Disabled until the outcome arrives; showRefusal enables it again, and success closes the
        // screen.
        btnPay.setEnabled(false);
        txtMessage.setVisibility(View.GONE);
        if (subscription != null) {
            cartPresenterInterface.suscriptionPay(String.valueOf(subscription.getId()), String.valueOf(subscription.getPrice()),
                    card.getId(), Utils.getUIDDevice(getContentResolver()));
        } else if (product != null) {
            // The total and order id come from the summary, so this branch needs the summary to
            // have arrived, which is what enabled the button.
            cartPresenterInterface.directPurchase(product.getId(), options, quantity, card.getId(), "STR",
                    summary.getTotalFormatted(), summary.getOrder_id());
        } else {
            cartPresenterInterface.purchaseCart(card.getId(), summary);
        }
    }

    /**
     * Shows the message and lets the user try again, possibly with another card.
     */
    private void showRefusal(String message) {
        btnPay.setEnabled(true);
        txtMessage.setText(message);
        txtMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccessCheckout() {
        Utils.showToast(this, R.string.payment_done, false);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onErrorCheckout() {
        showRefusal(getString(R.string.error_payment));
    }

    /** This screen sends no card tokens itself: a card added in the card form comes back as a result. */
    @Override
    public void onSuccessStripe() {
        cartPresenterInterface.getCreditCards(userId);
    }

    @Override
    public void onErrorStripe(String message) {
        showRefusal(message);
    }

    @Override
    public void onSuccessGetCreditCards(List<CreditCard> creditCardList) {
        progressBar.setVisibility(View.GONE);
        // The list is copied because the adapter removes deleted rows from it in place.
        adapter = new CreditCardAdapter(new ArrayList<>(creditCardList), this);
        recyclerCards.setAdapter(adapter);
        // An empty list shows the no-cards text.
        txtNoCards.setVisibility(creditCardList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorGetCreditCards() {
        // The adapter stays as it was, so pay keeps the earlier list or stays without one.
        progressBar.setVisibility(View.GONE);
        Utils.showToast(this, R.string.error_get_cards, false);
    }

    @Override
    public void onDeleteClick(CreditCard card, int position) {
        // The row position travels through the presenter and comes back to
        // onSuccessDeleteCreditCard to drop that row.
        cartPresenterInterface.deleteCreditCard(userId, card.getId(), position);
    }

    @Override
    public void onSuccessDeleteCreditCard(int position) {
        // The choice is cleared with the row, so the user must pick a card again.
        adapter.remove(position);
        txtNoCards.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorDeleteCreditCard() {
        Utils.showToast(this, R.string.error_delete_card, false);
    }

    /** Shows the charged total (getTotalFormatted, as the purchase sends it). */
    @Override
    public void onSuccessGetSummary(Summary summary) {
        this.summary = summary;
        showAmount(txtSubtotal, R.string.summary_subtotal, summary.getSubtotal());
        showAmount(txtTax, R.string.summary_tax, summary.getTax());
        showAmount(txtDelivery, R.string.summary_delivery, summary.getEnvio());
        txtTotal.setText(getString(R.string.summary_total, Utils.convertCurrency(summary.getTotalFormatted())));
        // Enabling here is what lets pay use the summary.
        btnPay.setEnabled(true);
    }

    @Override
    public void onErrorGetSummary(String message) {
        showRefusal(message != null ? message : getString(R.string.error_summary));
        // showRefusal has just enabled the button for a retry, so it is disabled again: without a
        // summary there is nothing to pay.
        btnPay.setEnabled(false);
    }

    @Override
    public void onSuccessPaySubscription() {
        // Unlike the checkout, a paid plan finishes without a toast.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onErrorPaySuscription(String message) {
        showRefusal(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form changes nothing; a saved card appears by reloading the whole list.
        if (requestCode == CREATE_CARD_REQUEST && resultCode == RESULT_OK) {
            cartPresenterInterface.getCreditCards(userId);
        }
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
