// Stand-in for the billing library's acknowledge call (not the real library): the stand-in store
// marks its purchase with the token acknowledged and gives the listener the outcome.
package billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

import ui.AcknowledgeListener;

public class AcknowledgeTask implements Callable<Void> {
    public final AcknowledgeParams params;
    public final AcknowledgeListener listener;

    public AcknowledgeTask(b_2 client, AcknowledgeParams params, AcknowledgeListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        BillingOutcome outcome = BillingOutcomes.ERROR;

        // Answers from b_2.purchases: a matching token gives OK, any other gives ERROR; the
        // library asks the Play service instead.
        for (Purchase purchase : b_2.purchases) {
            if (params.purchaseToken.equals(purchase.c.optString("purchaseToken"))) {
                purchase.c.put("acknowledged", true);
                outcome = BillingOutcomes.OK;
            }
        }

        listener.onAcknowledged(outcome);
        return null;
    }
}
