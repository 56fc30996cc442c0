// Stand-in for RevenueCat purchases (not served by the registry): a store that answers unpaid.
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.GetSkusResponseListener;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The billing stand-in. Its product catalogue is empty, so product lookups find nothing, and every
 * purchase fails with PurchaseNotAllowedError ("unpaid"). Only a test's own calls change that:
 * registerProduct adds a product, setApprovePurchases(true) makes purchases complete. Both act on
 * the instance that configure made last, so a new application starts unpaid again. Answers come
 * through a post on the main looper.
 */
public class Purchases {

    private static Purchases sharedInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, SkuDetails> catalogue = new HashMap<>();
    private boolean approvePurchases;

    private Purchases() {
    }

    /** Makes the shared instance; the application calls this once. */
    public static Purchases configure(Context context) {
        // Takes no API key, unlike RevenueCat, and replaces any earlier instance with an empty,
        // unpaid one.
        sharedInstance = new Purchases();
        return sharedInstance;
    }

    /**
     * Adds a one-time product with the store price text, for example ("content_1", "$1.99"), to
     * the shared instance's catalogue. Only a test calls this.
     */
    public static void registerProduct(String sku, String price) {
        try {
            JSONObject json = new JSONObject()
                    .put("productId", sku)
                    .put("type", "inapp")
                    .put("price", price)
                    .put("title", sku);
            requireSharedInstance().catalogue.put(sku, new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lets the shared instance's purchases complete (or fail again). Only a test calls this. */
    public static void setApprovePurchases(boolean approvePurchases) {
        requireSharedInstance().approvePurchases = approvePurchases;
    }

    private static Purchases requireSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases.configure has not been called");
        }
        return sharedInstance;
    }

    /** The stand-in keeps no accounts, so the user id changes nothing. */
    public void identify(String appUserID) {
    }

    /** The stand-in keeps no accounts, so there is nothing to log out. */
    public void reset() {
    }

    /** The stand-in keeps no subscriber attributes. */
    public void setAttributes(Map<String, String> attributes) {
    }

    /** The stand-in caches no purchaser info. */
    public void invalidatePurchaserInfoCache() {
    }

    /** Answers with the catalogue's products among skus; an empty list when there are none. */
    public void getNonSubscriptionSkus(List<String> skus, GetSkusResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails skuDetails = catalogue.get(sku);
            if (skuDetails != null) {
                found.add(skuDetails);
            }
        }
        handler.post(() -> listener.onReceived(found));
    }

    /** Fails with PurchaseNotAllowedError unless a test approved purchases. */
    public void purchaseProduct(Activity activity, SkuDetails skuDetails, MakePurchaseListener listener) {
        if (!approvePurchases) {
            // Opens no store screen, unlike RevenueCat.
            PurchasesError error = new PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError, "unpaid");
            handler.post(() -> listener.onError(error, false));
            return;
        }
        Purchase purchase;
        try {
            JSONObject json = new JSONObject()
                    .put("productId", skuDetails.getSku())
                    .put("packageName", activity.getPackageName())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 1)
                    .put("purchaseToken", UUID.randomUUID().toString());
            purchase = new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> listener.onCompleted(purchase, new PurchaserInfo()));
    }
}
