// Stand-in for the billing library's broadcast manager (not the real library): the context and the
// receiver of purchase updates.
package com.android.billingclient.api;

import android.content.Context;

import billing.PurchasesListener;
import billing.PurchasesReceiver;

public class BillingBroadcastManager {
    public final Context context;
    public final PurchasesReceiver receiver;

    public BillingBroadcastManager(Context context, PurchasesListener listener) {
        this.context = context;
        receiver = new PurchasesReceiver(this, listener);
    }
}
