package com.oblemex.interactvtymobile.oblemex.data.model.Api2Cart;

import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils;

import java.io.Serializable;
import java.util.Date;

/**
 * A date as API2Cart sends it: the text and its PHP-style format, e.g. value
 * "2021-05-01T00:00:00+0000" with format "Y-m-d\TH:i:sO". Serializable because it sits inside
 * ProductApi2Cart.
 */
public class DateApi2Cart implements Serializable {
    public String value;
    /**
     * Uses PHP date letters, not Java patterns; Utils does the translation.
     */
    public String format;

    /**
     * Parses value with format through Utils.parseDateStringToDate, in the device time zone.
     * Returns null when either is missing or the text does not parse.
     */
    public Date toDate() {
        // Parses again on every call; nothing is cached.
        return Utils.parseDateStringToDate(value, format);
    }
}
