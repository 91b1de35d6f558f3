/*
 * Binder interface whose single call turns a wrapped object into an overlay IBinder.
 */
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface AdOverlayCreator extends IInterface {
   IBinder createAdOverlay(IObjectWrapper wrapper);
}
