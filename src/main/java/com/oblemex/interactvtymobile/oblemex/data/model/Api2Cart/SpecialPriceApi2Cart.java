package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import java.io.Serializable;

/**
 * A special (sale) price of an API2Cart product and the window in which it applies. Either bound
 * may be null, which leaves that side open. Serializable because it sits inside ProductApi2Cart.
 */
public class SpecialPriceApi2Cart implements Serializable {
    public boolean avail;
    /**
     * Null when not sent; an open window still needs a value here.
     */
    public Double value;
    public DateApi2Cart created_at;
    public DateApi2Cart expired_at;
}
