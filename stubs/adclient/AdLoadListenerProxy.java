// Stand-in for the ads SDK's wrapper handing the app's full-screen callback to the remote ad (not
// served here): keeps the callback.
package adclient;

import callback.AdLoadCallback;

public final class AdLoadListenerProxy {
   public final AdLoadCallback callback;

   public AdLoadListenerProxy(AdLoadCallback callback) {
      this.callback = callback;
   }
}
