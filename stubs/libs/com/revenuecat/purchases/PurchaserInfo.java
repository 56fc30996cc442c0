// Stand-in for RevenueCat purchases (not served by the registry): the buyer's info after a purchase.
package com.revenuecat.purchases;

/**
 * Passed through with a completed purchase; the app reads nothing from it.
 */
public class PurchaserInfo {

    PurchaserInfo() {
    }
}
