package ui;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClientImpl;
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

        activity.handlePurchases(BillingClientImpl.purchases);

        for (SkuDetails details : BillingClientImpl.skuDetails) {
            if ("javascript_geek_quiz".equals(details.productId)) {
                activity.ninjaDetails = details;
                activity.ninjaPrice = details.price;
                activity.priceLoaded = true;
            }
        }

        activity.updateNinjaButton();
    }
}
