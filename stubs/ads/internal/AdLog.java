// Stand-in for the ads SDK's logger (not served here): writes to android.util.Log.
package ads.internal;

import android.os.RemoteException;
import android.util.Log;

public final class AdLog {
   private static final String TAG = "Ads";

   private AdLog() {
   }

   public static void debug(String message) {
      Log.d(TAG, message);
   }

   public static void warn(String message) {
      Log.w(TAG, message);
   }

   public static void logRemoteError(RemoteException e) {
      Log.w(TAG, "Remote call to the ads service failed.", e);
   }
}
