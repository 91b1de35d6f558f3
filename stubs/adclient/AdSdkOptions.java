// Stand-in for the ads SDK's options for a remote ad object (not served here): no members are called.
package adclient;

public class AdSdkOptions {
}
