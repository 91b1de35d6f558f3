// Stand-in for the ads SDK's request builder (not served here): without the ads service there is
// nothing to add from the context, so the request goes on as given.
package adclient;

import android.content.Context;

public final class AdSizeConfig {
   public static final AdSizeConfig instance = new AdSizeConfig();

   public AdRequestParcel createRequest(Context context, AdRequestParcel request) {
      return request;
   }
}
