package com.oblemex.interactvtymobile.oblemex.ui.suscripcion.ui;

import com.oblemex.interactvtymobile.oblemex.data.model.User;

/**
 * Calls from the login presenter to the subscription checkout screen.
 */
public interface SubscriptionsCheckoutView {
    /**
     * Receives the signed-in user's data; the activity then shows the plans.
     */
    void setUserData(User user);
}
