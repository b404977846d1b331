// Stand-in for the billing library's acknowledge parameters (not the real library).
package billing;

public class AcknowledgeParams {
    public String purchaseToken;
}
