// Stand-in for the ads service's remote mediation client (not served here): no ads service exists to
// implement it.
package ads.internal;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdServiceClient {
   void reportAdFailedToLoad(IObjectWrapper listener, int errorCode);

   void reportAdImpression(IObjectWrapper listener);

   void reportAdLeftApplication(IObjectWrapper listener);

   void reportAdOpened(IObjectWrapper listener);

   void reportAdClosed(IObjectWrapper listener);
}
