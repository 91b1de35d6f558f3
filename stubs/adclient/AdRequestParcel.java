// Stand-in for the ads service's ad request (not served here): no members are called.
package adclient;

public class AdRequestParcel {
}
