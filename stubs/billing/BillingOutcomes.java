// Stand-in for the billing library's result constants (not the real library).
package billing;

/**
 * Fixed outcomes, each a response code with a message; codes may repeat, as 0 and 5 do here.
 */
public class BillingOutcomes {
    public static final BillingOutcome CONNECTED = new BillingOutcome(0, "Connected.");
    public static final BillingOutcome OK = new BillingOutcome(0, "OK.");
    public static final BillingOutcome CANCELLED = new BillingOutcome(1, "The purchase was cancelled.");
    public static final BillingOutcome UNAVAILABLE = new BillingOutcome(3, "Billing service unavailable on device.");
    public static final BillingOutcome CONNECTING = new BillingOutcome(5, "Client is already connecting.");
    public static final BillingOutcome EMPTY_TOKEN = new BillingOutcome(5, "Invalid purchase token.");
    public static final BillingOutcome ERROR = new BillingOutcome(6, "The call could not run.");
    public static final BillingOutcome DISCONNECTED = new BillingOutcome(-1, "Service disconnected.");
    public static final BillingOutcome UNSUPPORTED = new BillingOutcome(-2, "Feature not supported.");
    public static final BillingOutcome TIMEOUT = new BillingOutcome(-3, "Timeout communicating with service.");
}
