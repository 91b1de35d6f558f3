/*
 * Client proxy that sends the app-open ad result parcel as transaction 4 and reads no reply.
 */
package ads.internal;

import adclient.AdErrorParcel;
import android.os.IBinder;
import android.os.Parcel;

public final class AppOpenAdCallbackProxy extends BinderProxyBase implements AppOpenAdCallback {
   public AppOpenAdCallbackProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.mediation.client.rtb.IAppOpenCallback", 0);
   }

   @Override
   public final void onAppOpenAdResult(AdErrorParcel error) {
      Parcel parcel = this.obtainData();
      ParcelHelper.writeParcelable(parcel, error);
      // Code 4 must match the code the receiving stub handles for this call.
      this.transactCall(4, parcel);
   }
}
