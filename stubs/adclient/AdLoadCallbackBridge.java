// Stand-in for the ads SDK's bridge from the remote load result to the app's callback (not served
// here): keeps the callback and the loader it belongs to.
package adclient;

import ads.internal.FullScreenAdLoader;
import callback.AdLoadCallback;

public final class AdLoadCallbackBridge {
   public final AdLoadCallback callback;
   public final FullScreenAdLoader loader;

   public AdLoadCallbackBridge(AdLoadCallback callback, FullScreenAdLoader loader) {
      this.callback = callback;
      this.loader = loader;
   }
}
