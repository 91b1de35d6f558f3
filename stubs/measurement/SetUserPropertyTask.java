// Stand-in for the measurement service's set-user-property task (not served here): no measurement
// service, so the property is dropped.
package measurement;

public final class SetUserPropertyTask implements Runnable {
   public SetUserPropertyTask(AppMeasurementHandler handler, String origin, String name, Object value) {
   }

   @Override
   public void run() {
   }
}
