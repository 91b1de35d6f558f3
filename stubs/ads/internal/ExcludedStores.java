// Stand-in for the ads service's excluded-stores record (not served here): no members are called.
package ads.internal;

public class ExcludedStores {
}
