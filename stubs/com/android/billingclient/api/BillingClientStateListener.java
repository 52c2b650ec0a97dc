// Stand-in for the Play Billing library (com.android.billingclient), which no reachable registry
// serves: only what purchase_flow calls. There is no store here, so nothing can be bought.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
