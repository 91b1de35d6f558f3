// Stand-in for the measurement service's logging task (not served here): no measurement service, so
// the entry is dropped.
package measurement;

import android.app.Activity;
import android.os.Bundle;

public final class LogEventTask implements Runnable {
   public LogEventTask(AppMeasurementHandler handler, String origin, String name, Bundle params) {
   }

   public LogEventTask(AppMeasurementHandler handler, Activity activity, String name, String className) {
   }

   @Override
   public void run() {
   }
}
