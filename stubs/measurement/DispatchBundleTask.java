// Stand-in for the measurement service's task that hands a bundle or a name on (not served here): no
// measurement service, so it is dropped.
package measurement;

import android.os.Bundle;

public final class DispatchBundleTask implements Runnable {
   public DispatchBundleTask(AppMeasurementHandler handler, Bundle bundle, int kind) {
   }

   public DispatchBundleTask(AppMeasurementHandler handler, String value, int kind) {
   }

   @Override
   public void run() {
   }
}
