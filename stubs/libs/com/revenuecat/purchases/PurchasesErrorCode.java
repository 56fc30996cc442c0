// Stand-in for RevenueCat purchases (not served by the registry): the codes of a PurchasesError.
package com.revenuecat.purchases;

/**
 * Why a store call failed. The app compares the names of PaymentPendingError and
 * ProductAlreadyPurchasedError.
 */
public enum PurchasesErrorCode {
    /**
     * Five codes only; RevenueCat's enum has many more, such as NetworkError and UnknownError.
     */
    PurchaseNotAllowedError,
    PaymentPendingError,
    ProductAlreadyPurchasedError,
    ProductNotAvailableForPurchaseError,
    StoreProblemError
}
