// Stand-in for the ads service's measurement proxy interface (not served here): the binder interface
// AppMeasurementStub serves.
package ads.internal;

import android.os.IInterface;

public interface AppMeasurementProxy extends IInterface {
}
