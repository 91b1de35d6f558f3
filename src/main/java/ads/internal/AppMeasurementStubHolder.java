/*
 * Concrete measurement stub that holds the instance every dispatched call is forwarded to.
 */
package ads.internal;

import analytics.AppMeasurementImpl;

public final class AppMeasurementStubHolder extends AppMeasurementStub {
   public final AppMeasurementImpl measurement;

   public AppMeasurementStubHolder(AppMeasurementImpl measurement) {
      this.measurement = measurement;
   }
}
