/*
 * Reads the platform and the user from its arguments and fills a country spinner from the
 * platform's countries. It asks the login presenter for the plans of the selected country. The
 * presenter answers through setSubscriptions, which builds a fresh SubscriptionAdapter each time.
 * With no countries the country row is hidden and the plans are asked for once, with no country. A
 * tapped plan goes to the card screen, which is started from the host activity so the payment
 * result reaches SubscriptionCheckoutActivity.
 */
package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.oblemex.interactvtymobile.oblemex.OblemexApp;
import com.oblemex.interactvtymobile.oblemex.R;
import com.oblemex.interactvtymobile.oblemex.data.model.Country;
import com.oblemex.interactvtymobile.oblemex.data.model.Platform;
import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;
import com.oblemex.interactvtymobile.oblemex.data.model.User;
import com.oblemex.interactvtymobile.oblemex.ui.cart.view.SelectCreditCardActivity;
import com.oblemex.interactvtymobile.oblemex.ui.login.presenter.Presenter;
import com.oblemex.interactvtymobile.oblemex.ui.subcriptions.ui.SubscriptionsInterface;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The subscription plans of the chosen country; a tap pays the plan with one of the user's cards.
 */
public class SubscriptionCheckoutFragment extends Fragment implements SubscriptionsInterface {

    RecyclerView recyclerSubscriptions;
    LinearLayout llSubscriptions;
    Spinner spinner;
    LinearLayout llCountry;
    WebView epochWebview;

    /**
     * Set from the arguments in onCreate; both stay null when the fragment was made without
     * arguments.
     */
    private Platform platform;
    private User user;
    private Presenter presenter;

    /**
     * The keys "oblemex" and "USUARIO" match the ones the checkout activity reads from its own
     * intent.
     */
    public static SubscriptionCheckoutFragment newInstance(Platform platform, User user) {
        SubscriptionCheckoutFragment fragment = new SubscriptionCheckoutFragment();
        Bundle args = new Bundle();
        args.putSerializable("oblemex", platform);
        args.putSerializable("USUARIO", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OblemexApp) requireContext().getApplicationContext()).getComponent().inject(this);
        if (getArguments() != null) {
            platform = (Platform) getArguments().getSerializable("oblemex");
            user = (User) getArguments().getSerializable("USUARIO");
        }
        // The presenter gets this fragment so it can answer through setSubscriptions.
        presenter = new Presenter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_checkout, container, false);
        ButterKnife.bind(this, view);
        recyclerSubscriptions.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null platform and a null country list are both treated as an empty list.
        List<Country> countries = platform != null && platform.getCountries() != null
                ? platform.getCountries() : new ArrayList<>();
        if (countries.isEmpty()) {
            llCountry.setVisibility(View.GONE);
            // With a null platform the client id sent is null too.
            presenter.getSubscriptions(platform == null ? null : platform.getClient_id(), null);
        } else {
            List<String> names = new ArrayList<>();
            for (Country country : countries) {
                names.add(country.getCountry());
            }
            // Spinner entries are in the same order as countries, so a spinner position picks the
            // country at that index.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // Reached only when countries is non-empty, which needs a non-null platform.
                    // The spinner reports its first entry once it is laid out, so the first
                    // country's plans load without a tap; picking position 2 asks for
                    // countries.get(2). Each choice asks again, and the latest answer replaces the
                    // rows.
                    presenter.getSubscriptions(platform.getClient_id(), countries.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        return view;
    }

    @Override
    public void setSubscriptions(List<Subscription> subscriptions) {
        // The answer may come after the view is gone; then there is nothing to fill.
        if (getView() == null) return;
        if (subscriptions == null || subscriptions.isEmpty()) {
            Snackbar.make(getView(), R.string.no_subscriptions, Snackbar.LENGTH_LONG).show();
            // An empty adapter replaces any earlier rows, so the plans of a previously chosen
            // country do not stay visible.
            subscriptions = new ArrayList<>();
        }
        recyclerSubscriptions.setAdapter(new SubscriptionAdapter(subscriptions, this::pay));
    }

    /**
     * The plan is paid on the card screen; its result comes back to the checkout activity.
     */
    private void pay(Subscription subscription) {
        Intent intent = new Intent(getActivity(), SelectCreditCardActivity.class);
        intent.putExtra("subscription", subscription);
        intent.putExtra("id", user.getId());
        intent.putExtra("oblemex", platform);
        // Started on the activity rather than on the fragment, so
        // SubscriptionCheckoutActivity.onActivityResult receives the result with this request
        // code.
        requireActivity().startActivityForResult(intent, SubscriptionCheckoutActivity.PAY_SUBSCRIPTION_REQUEST);
    }
}
