// Stand-in for the billing library's client type (not the real library).
package com.android.billingclient.api;

import android.app.Activity;

import billing.BillingOutcome;

public abstract class a_2 {
    /**
     * Takes SkuDetails, where the library's BillingClient takes BillingFlowParams.
     */
    public abstract BillingOutcome launchBillingFlow(Activity activity, SkuDetails skuDetails);
}
