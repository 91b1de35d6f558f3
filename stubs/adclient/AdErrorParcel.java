// Stand-in for the ads service's error parcel (not served here): its fields and their parcel layout
// come from the ads service, which is not rebuilt.
package adclient;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class AdErrorParcel extends AbstractSafeParcelable {
}
