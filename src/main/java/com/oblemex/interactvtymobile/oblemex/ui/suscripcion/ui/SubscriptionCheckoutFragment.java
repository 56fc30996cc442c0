package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import androidx.fragment.app.Fragment;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plans of the chosen country and their payment.
 */
public class SubscriptionCheckoutFragment extends Fragment {

    RecyclerView recyclerSubscriptions;
    LinearLayout llSubscriptions;
    Spinner spinner;
    LinearLayout llCountry;
    WebView epochWebview;
}
