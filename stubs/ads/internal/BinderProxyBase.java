// Stand-in for the ads SDK's own binder proxy base (not served here): writes the interface token and
// sends calls to the remote binder.
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxyBase implements IInterface {
   private final IBinder remote;
   private final String descriptor;

   /** The third argument is taken as the callers pass it; these proxies do not use it. */
   protected BinderProxyBase(IBinder remote, String descriptor, int unused) {
      this.remote = remote;
      this.descriptor = descriptor;
   }

   @Override
   public IBinder asBinder() {
      return this.remote;
   }

   protected Parcel obtainData() {
      Parcel data = Parcel.obtain();
      data.writeInterfaceToken(this.descriptor);
      return data;
   }

   /** Sends the call and returns the reply, past its exception header; the caller recycles it. */
   protected Parcel transactForReply(int code, Parcel data) {
      Parcel reply = Parcel.obtain();
      try {
         this.remote.transact(code, data, reply, 0);
         reply.readException();
         return reply;
      } catch (RemoteException | RuntimeException e) {
         reply.recycle();
         throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
      } finally {
         data.recycle();
      }
   }

   /** Sends a one-way call; no reply is read. */
   protected void transactCall(int code, Parcel data) {
      try {
         this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
      } catch (RemoteException e) {
         throw new RuntimeException(e);
      } finally {
         data.recycle();
      }
   }
}
