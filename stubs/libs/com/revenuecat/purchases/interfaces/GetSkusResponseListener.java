// Stand-in for RevenueCat purchases (not served by the registry): the answer of a product lookup.
package com.revenuecat.purchases.interfaces;

import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.PurchasesError;

import java.util.List;

/**
 * Hears the products found for the asked SKUs, or the error.
 */
public interface GetSkusResponseListener {

    void onReceived(List<SkuDetails> skus);

    void onError(PurchasesError error);
}
