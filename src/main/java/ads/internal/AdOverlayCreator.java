package ads.internal;

import android.os.IBinder;
import android.os.IInterface;
import wrapper.ObjectWrapperInterface;

public interface AdOverlayCreator extends IInterface {
   /**
    * Returns the overlay's binder. The wrapper carries the caller's object.
    */
   IBinder createAdOverlay(ObjectWrapperInterface wrapper);
}
