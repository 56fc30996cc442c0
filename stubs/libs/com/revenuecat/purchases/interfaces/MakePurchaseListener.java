// Stand-in for RevenueCat purchases (not served by the registry): the answer of a purchase.
package com.revenuecat.purchases.interfaces;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;

/**
 * Hears a completed purchase, or the error and whether the user cancelled.
 */
public interface MakePurchaseListener {

    void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo);

    void onError(PurchasesError error, boolean userCancelled);
}
