/*
 * Opens a connection to the Play billing service on construction, starts a purchase screen for a
 * given SKU, and passes completed purchases to one listener. The same listener receives both the
 * setup event and the purchase events. The manager itself registers as the client's purchase
 * listener, so every purchase result comes back through onPurchasesUpdated.
 */
package com.tallatra.radiofm.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The app's wrapper over the Play billing client: it starts purchases and reports what the store
 * sold to its listener.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, int result);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onPurchasesFinished(List<Purchase> purchases);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // Setup completes asynchronously. The listener hears only about a successful setup. A
        // failure code or a disconnect is dropped, so purchases should wait for
        // onBillingClientSetupFinished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    listener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * billingType is the billing client's product type string, such as in-app or subscription. The
     * outcome arrives later through onPurchasesUpdated, not from this call.
     */
    public void initiatePurchaseFlow(String skuId, String billingType) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build());
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only a completed sale is reported; a cancel or a billing error changes nothing.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            // Both callbacks receive the same list, and they are called in this order.
            listener.onPurchasesUpdated(purchases);
            listener.onPurchasesFinished(purchases);
        }
    }
}
