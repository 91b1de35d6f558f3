// Stand-in for the ads service's callback settings (not served here): no members are called.
package ads.internal;

public class AdCallbackSettings {
}
