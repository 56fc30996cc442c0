package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

/**
 * One option value that makes up an API2Cart variant.
 */
public class CombinationApi2Cart {
    /**
     * Together these two fields fill one entry of Combination.featuresMaps, which maps the option
     * id to the value id.
     */
    public String option_id;
    public String option_value_id;
}
