// Stand-in for the billing library's acknowledge time-out (not the real library).
package billing;

import ui.AcknowledgeListener;

public class AcknowledgeTimeout implements Runnable {
    public final AcknowledgeListener listener;

    public AcknowledgeTimeout(AcknowledgeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAcknowledged(BillingOutcomes.TIMEOUT);
    }
}
