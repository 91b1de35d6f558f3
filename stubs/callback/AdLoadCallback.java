// Stand-in for the ads SDK's full-screen ad callback (not served here): the app overrides what it
// needs.
package callback;

import errors.AdErrorDetails;

public abstract class AdLoadCallback {
   public void onAdFailedToLoad(AdErrorDetails error) {
   }
}
