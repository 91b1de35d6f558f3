// Stand-in for the ads service's app-open mediation callback interface (not served here).
package ads.internal;

import adclient.AdErrorParcel;
import android.os.IInterface;

public interface AppOpenAdCallback extends IInterface {
   void onAppOpenAdResult(AdErrorParcel error);
}
