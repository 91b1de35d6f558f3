// Stand-in for the measurement service's clearing task (not served here): no measurement service, so
// there is nothing to clear.
package measurement;

public final class ClearConditionalTask implements Runnable {
   public ClearConditionalTask(AppMeasurementHandler handler, String name, int kind) {
   }

   @Override
   public void run() {
   }
}
