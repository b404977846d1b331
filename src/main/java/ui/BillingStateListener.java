/*
 * After billing setup, a CONNECTED outcome passes the stored purchases to ActivityMain, records
 * the ninja product's SkuDetails and price, and refreshes the ninja button; any other outcome
 * changes nothing.
 */
package ui;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;
import com.ixmelin.jsquiz.ActivityMain;

import billing.BillingOutcome;
import billing.BillingOutcomes;

public class BillingStateListener {
    public final ActivityMain activity;

    public BillingStateListener(ActivityMain activity) {
        this.activity = activity;
    }

    public void onSetupFinished(BillingOutcome outcome) {
        if (outcome != BillingOutcomes.CONNECTED) {
            return;
        }

        activity.handlePurchases(b_2.purchases);

        for (SkuDetails details : b_2.skuDetails) {
            // Only this product id sets priceLoaded, which MainClickListener requires before it
            // launches a purchase flow.
            if ("javascript_geek_quiz".equals(details.productId)) {
                activity.ninjaDetails = details;
                activity.ninjaPrice = details.price;
                activity.priceLoaded = true;
            }
        }

        activity.updateNinjaButton();
    }
}
