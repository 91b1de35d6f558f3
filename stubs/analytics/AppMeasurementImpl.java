// Stand-in for the measurement SDK's public entry point (not served here): no measurement service,
// so logged events go nowhere.
package analytics;

import android.os.Bundle;
import measurement.AppMeasurementHandler;

public class AppMeasurementImpl {
   public final AppMeasurementHandler handler;

   public AppMeasurementImpl(AppMeasurementHandler handler) {
      this.handler = handler;
   }

   public void logEvent(String origin, String name, Bundle params) {
      // no measurement service here: the event is dropped
   }
}
