/*
 * Reads an SdkVersion from a parcel by walking its field headers up to the object end recorded by
 * the header. It picks out ids 2 to 6, skips any other id, and builds the object with the full
 * constructor.
 */
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SdkVersionCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      return new SdkVersion[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // These defaults apply when a field is absent. A parcel holding only ids 2 and 3 yields
      // minor 0, enabled false and debug false, whereas the two-number constructor sets enabled
      // true.
      String versionName = null;
      int major = 0;
      int minor = 0;
      boolean enabled = false;
      boolean debug = false;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // the low 16 bits of the header hold the field id
         switch((char)header) {
         case 2:
            versionName = SafeParcelReader.createString(parcel, header);
            continue;
         case 3:
            major = SafeParcelReader.readInt(parcel, header);
            continue;
         case 4:
            minor = SafeParcelReader.readInt(parcel, header);
            continue;
         case 5:
            enabled = SafeParcelReader.readBoolean(parcel, header);
            continue;
         case 6:
            debug = SafeParcelReader.readBoolean(parcel, header);
            continue;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
            continue;
         }
      }

      // Checks that reading stopped exactly at the end the header recorded.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new SdkVersion(versionName, major, minor, enabled, debug);
   }
}
