// Stand-in for the ads service's configuration provider (not served here): no members are called.
package ads.internal;

public class AdConfigProvider {
}
