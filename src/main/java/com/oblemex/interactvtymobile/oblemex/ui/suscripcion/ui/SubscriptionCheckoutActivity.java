package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Subscription checkout: login first, then the plans.
 */
public class SubscriptionCheckoutActivity extends AppCompatActivity {
}
