// Stand-in for the ads service's remote full-screen ad (not served here): no ads service exists to
// implement it.
package adclient;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdDelegate {
   void show(IObjectWrapper activity);

   void setContentCallback(AdLoadListenerProxy callback);

   void setImmersiveMode(boolean immersive);

   void loadAd(AdRequestParcel request, AdLoadCallbackBridge callback);
}
