// Stand-in for Google Play Billing (not served here): the parameters of an acknowledgement.
package g2;

public final class AcknowledgeParams {
    public String purchaseToken;
}
