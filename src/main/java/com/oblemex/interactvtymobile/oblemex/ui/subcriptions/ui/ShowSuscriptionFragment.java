package com.oblemex.interactvtymobile.oblemex.ui.subcriptions.ui;

import com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui.SubscriptionCheckoutFragment;

/**
 * The subscription plans screen under its other name: the plans of the chosen country and their
 * payment, as SubscriptionCheckoutFragment shows them.
 */
public class ShowSuscriptionFragment extends SubscriptionCheckoutFragment {
}
