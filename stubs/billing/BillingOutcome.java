// Stand-in for the billing library's call result (not the real library): a response code and a message.
package billing;

public class BillingOutcome {
    public final int code;
    public final String message;

    public BillingOutcome(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
