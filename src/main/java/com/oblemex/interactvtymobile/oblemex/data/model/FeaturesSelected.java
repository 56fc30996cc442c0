package com.oblemex.interactvtymobile.oblemex.data.model;

import java.io.Serializable;

/**
 * One option chosen for a cart line: the feature and its selected value. Serializable because it
 * sits inside products_cart.
 */
public class FeaturesSelected implements Serializable {
    private Feature feature;
    /**
     * May be null when a cart line names a value the product no longer has.
     */
    private SelectedValue selectedvalue;

    /**
     * One feature with one chosen value; a cart line holds one of these for each chosen option.
     */
    public FeaturesSelected(Feature feature, SelectedValue selectedvalue) {
        this.feature = feature;
        this.selectedvalue = selectedvalue;
    }

    public Feature getFeature() {
        return feature;
    }

    /**
     * Null-check before calling getValue(), since a stale cart line carries no value here.
     */
    public SelectedValue getSelectedvalue() {
        return selectedvalue;
    }
}
