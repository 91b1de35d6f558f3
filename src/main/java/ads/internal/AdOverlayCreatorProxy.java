/*
 * Client-side proxy that sends createAdOverlay across a binder as transaction 1 and returns the
 * binder read back from the reply.
 */
package ads.internal;

import android.os.IBinder;
import android.os.Parcel;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class AdOverlayCreatorProxy extends BinderProxyBase implements AdOverlayCreator {
   public AdOverlayCreatorProxy(IBinder binder) {
      super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator", 0);
   }

   @Override
   public final IBinder createAdOverlay(IObjectWrapper wrapper) {
      Parcel parcel = this.obtainData();
      ParcelHelper.writeStrongInterface(parcel, wrapper);
      // The reply parcel replaces the data parcel here, and the returned binder must be the first
      // thing read from it.
      parcel = this.transactForReply(1, parcel);
      IBinder binder = parcel.readStrongBinder();
      // Recycled only after readStrongBinder, because a recycled parcel must not be read.
      parcel.recycle();
      return binder;
   }
}
