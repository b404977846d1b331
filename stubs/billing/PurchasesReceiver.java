// Stand-in for the billing library's receiver of purchase updates (not the real library): reads the
// PURCHASES_UPDATED broadcast into an outcome and purchases for the listener.
package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.m_2;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import logging.BillingLog;

/**
 * Turns each broadcast into an outcome (code 6 if absent) and the purchases whose JSON parses,
 * then hands both to the listener.
 */
public class PurchasesReceiver extends BroadcastReceiver {
    public final m_2 owner;
    public final PurchasesListener listener;
    public boolean registered;

    public PurchasesReceiver(m_2 owner, PurchasesListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingOutcome outcome = new BillingOutcome(intent.getIntExtra("RESPONSE_CODE", 6), intent.getStringExtra("DEBUG_MESSAGE"));
        List<Purchase> purchases = new ArrayList<>();
        ArrayList<String> data = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");

        if (data != null) {
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    BillingLog.warn("BillingClient", "Got an exception trying to decode the purchase: " + e);
                }
            }
        }

        listener.onPurchasesUpdated(outcome, purchases);
    }
}
