// Stand-in for the billing library's purchases listener (not the real library).
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesUpdated(BillingOutcome outcome, List<Purchase> purchases);
}
