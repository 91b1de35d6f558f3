// Stand-in for the ads service's mediation listener holder (not served here): no members are called.
package mediation;

public class AdListenerHolder {
}
