/*
 * Shared singleton that only logs each acknowledgement outcome's code and message, using its own
 * class name as the tag.
 */
package ui;

import billing.BillingOutcome;

import logging.BillingLog;

/** Takes the outcome of acknowledging a purchase. */
public class AcknowledgeListener {
    public static final AcknowledgeListener INSTANCE = new AcknowledgeListener();

    public void onAcknowledged(BillingOutcome outcome) {
        BillingLog.info("AcknowledgeListener", "Acknowledge outcome " + outcome.code + ": " + outcome.message);
    }
}
