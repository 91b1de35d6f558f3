/*
 * Empty binder interface type for callbacks that declares nothing beyond IInterface.
 */
package ads.internal;

import android.os.IInterface;

public interface AdCallbackInterface extends IInterface {
}
