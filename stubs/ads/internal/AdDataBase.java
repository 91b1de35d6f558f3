// Stand-in for the ads service's base for ad data (not served here): no members are called.
package ads.internal;

public abstract class AdDataBase {
}
