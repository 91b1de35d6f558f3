// Stand-in for the ads SDK's own parcel helpers (not served here): the usual binder conventions, a
// 0/1 presence int before each parcelable.
package ads.internal;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
   public static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();

   private ParcelHelper() {
   }

   public static Parcelable readParcelable(Parcel data, Parcelable.Creator creator) {
      return data.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(data);
   }

   public static void checkParcelEnd(Parcel data) {
      int left = data.dataAvail();
      if (left > 0) {
         throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
      }
   }

   public static void writeParcelable(Parcel parcel, Parcelable value) {
      writeParcelable(parcel, value, 0);
   }

   public static void writeReturnParcelable(Parcel reply, Parcelable value) {
      writeParcelable(reply, value, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
   }

   private static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
      if (value == null) {
         parcel.writeInt(0);
      } else {
         parcel.writeInt(1);
         value.writeToParcel(parcel, flags);
      }
   }

   public static void writeStrongInterface(Parcel parcel, IInterface value) {
      parcel.writeStrongBinder(value == null ? null : value.asBinder());
   }
}
