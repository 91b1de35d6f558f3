// Stand-in for the ads SDK's provider of remote ad objects (not served here): no members are called.
package adclient;

public class AdSdkProvider {
}
