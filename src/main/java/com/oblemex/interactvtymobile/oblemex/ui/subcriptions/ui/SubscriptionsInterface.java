package com.oblemex.interactvtymobile.oblemex.ui.subcriptions.ui;

import com.oblemex.interactvtymobile.oblemex.data.model.Subscription;

import java.util.List;

/**
 * Calls from the login presenter to the subscription plans screen.
 */
public interface SubscriptionsInterface {
    /**
     * A null or empty list is shown as no plans for the chosen country.
     */
    void setSubscriptions(List<Subscription> subscriptions);
}
