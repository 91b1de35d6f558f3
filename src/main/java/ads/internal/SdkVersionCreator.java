package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;
import parcel.ParcelReader;

public final class SdkVersionCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      return new SdkVersion[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // end marks where this object's fields stop, and reading continues until the position
      // reaches it.
      int end = ParcelReader.readHeaderEnd(parcel);
      String versionName = null;
      // Fields that are absent keep these defaults: a null name, zeros and false flags.
      int major = 0;
      int minor = 0;
      boolean enabled = false;
      boolean debug = false;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // the low 16 bits of the header hold the field id
         switch((char)header) {
         case 2:
            versionName = ParcelReader.readString(parcel, header);
            continue;
         case 3:
            major = ParcelReader.readInt(parcel, header);
            continue;
         case 4:
            minor = ParcelReader.readInt(parcel, header);
            continue;
         case 5:
            enabled = ParcelReader.readBoolean(parcel, header);
            continue;
         case 6:
            debug = ParcelReader.readBoolean(parcel, header);
            continue;
         default:
            // Unknown ids are skipped, so a writer with extra fields still parses.
            ParcelReader.skipField(parcel, header);
            continue;
         }
      }

      // Checks the position after the loop against end.
      ParcelReader.checkEnd(parcel, end);
      return new SdkVersion(versionName, major, minor, enabled, debug);
   }
}
