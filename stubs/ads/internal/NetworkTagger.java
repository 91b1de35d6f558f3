// Stand-in for the ads service's network traffic tagging (not served here): with no ads service
// there is no tag to set, so tag() leaves the thread as it is.
package ads.internal;

public final class NetworkTagger {
   public static void tag() {
   }
}
