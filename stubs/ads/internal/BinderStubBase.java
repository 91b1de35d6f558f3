// Stand-in for the ads SDK's own binder stub base (not served here): a Binder that is also its
// IInterface, checks the interface token and hands each call to dispatchTransaction.
package ads.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStubBase extends Binder implements IInterface {
   protected BinderStubBase(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   /** Handles one call; returns false for a code it does not know. */
   public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
      return false;
   }

   @Override
   protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code > LAST_CALL_TRANSACTION) {
         if (super.onTransact(code, data, reply, flags)) {
            return true;
         }
      } else {
         data.enforceInterface(this.getInterfaceDescriptor());
      }
      return this.dispatchTransaction(code, data, reply);
   }
}
