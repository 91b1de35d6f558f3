/*
 * Parcelable version record with a name, major and minor numbers and two flags, written in a
 * safe-parcel format that SdkVersionCreator reads back. One constructor takes every field, and the
 * other derives the name from the two numbers.
 */
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SdkVersion extends AbstractSafeParcelable {
   public String versionName;
   public boolean enabled;
   public boolean debug;
   public int major;
   public int minor;
   public static final Parcelable.Creator<SdkVersion> CREATOR = new SdkVersionCreator();

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Field ids 2 to 6 must match the ids SdkVersionCreator switches on; id 1 is not written.
      int header = SafeParcelWriter.beginObjectHeader(parcel);
      // With false, a null name is left out of the parcel, and the reader then keeps its null
      // default.
      SafeParcelWriter.writeString(parcel, 2, this.versionName, false);
      SafeParcelWriter.writeInt(parcel, 3, this.major);
      SafeParcelWriter.writeInt(parcel, 4, this.minor);
      SafeParcelWriter.writeBoolean(parcel, 5, this.enabled);
      SafeParcelWriter.writeBoolean(parcel, 6, this.debug);
      SafeParcelWriter.finishObjectHeader(parcel, header);
   }

   public SdkVersion(String versionName, int major, int minor, boolean enabled, boolean debug) {
      this.versionName = versionName;
      this.major = major;
      this.minor = minor;
      this.enabled = enabled;
      this.debug = debug;
   }

   /**
    * Builds the name as "afma-sdk-a-v" + major + "." + minor + ".0": (20, 3) gives
    * "afma-sdk-a-v20.3.0", with enabled true and debug false.
    */
   public SdkVersion(int major, int minor) {
      StringBuilder builder = new StringBuilder();
      builder.append("afma-sdk-a-v");
      builder.append(major);
      builder.append(".");
      builder.append(minor);
      builder.append(".0");
      this.versionName = builder.toString();
      this.major = major;
      this.minor = minor;
      this.enabled = true;
      this.debug = false;
   }
}
