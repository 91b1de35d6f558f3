// Stand-in for the measurement service's worker (not served here): no measurement service and nothing
// recorded, so there are no properties, screens or instance id to report; tasks run on the caller.
package measurement;

import android.os.Bundle;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppMeasurementHandler {
   public String appId;
   private final Random random = new Random();

   public void execute(Runnable task) {
      task.run();
   }

   public Bundle performAction(Bundle action, boolean withResponse) {
      return null;
   }

   public Map getUserProperties(String origin, String prefix, boolean includeInternal) {
      return Collections.emptyMap();
   }

   public int getMaxUserProperties(String origin) {
      return 0;
   }

   public List getConditionalUserProperties(String origin, String name) {
      return Collections.emptyList();
   }

   public String getCurrentScreenName() {
      return null;
   }

   public String getCurrentScreenClass() {
      return null;
   }

   public long generateEventId() {
      return this.random.nextLong();
   }

   public String getAppInstanceId() {
      return null;
   }

   public String getGmpAppId() {
      return this.appId;
   }
}
