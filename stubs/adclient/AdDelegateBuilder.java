// Stand-in for the ads SDK's builder of remote full-screen ads (not served here): with no ads service
// there is no remote ad to build, so build gives null.
package adclient;

import ads.internal.AdCallbackSettings;
import android.content.Context;

public final class AdDelegateBuilder {
   public AdDelegateBuilder(AdSdkProvider provider, Context context, AdSdkOptions options, String adUnitId, AdCallbackSettings settings) {
   }

   public Object build(Context context, boolean remoteOnly) {
      return null;
   }
}
