// Stand-in for RevenueCat purchases (not served by the registry): the error of a store call.
package com.revenuecat.purchases;

/**
 * A failed store call: a code and the store's message.
 */
public class PurchasesError {

    private final PurchasesErrorCode code;
    private final String underlyingErrorMessage;

    public PurchasesError(PurchasesErrorCode code, String underlyingErrorMessage) {
        this.code = code;
        this.underlyingErrorMessage = underlyingErrorMessage;
    }

    public PurchasesErrorCode getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "PurchasesError(" + code + ", " + underlyingErrorMessage + ")";
    }
}
