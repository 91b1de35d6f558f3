/*
 * Holder with final fields for ad request options. Birthday, gender, keywords, the test flag,
 * request type, location and the family flag are stored exactly as passed. At construction the
 * targeting strings are split into two collections. The getters return the stored fields, while
 * the two derived collections are reachable only through their public fields.
 */
package ads.internal;

import android.location.Location;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import mediation.AdRequestOptions;

public final class AdRequestInfo implements AdRequestOptions {
   public final boolean designedForFamilies;
   public final HashMap customBooleans;
   public final boolean testDevice;
   public final ArrayList customTargetingValues;
   public final Set keywords;
   public final int gender;
   public final Date birthday;
   public final Location location;
   public final int requestType;

   /**
    * targeting may be null, which leaves both collections empty. Each element is cast to String,
    * so a non-String element throws ClassCastException and a null element throws
    * NullPointerException at startsWith.
    */
   public AdRequestInfo(Date birthday, int gender, Set keywords, boolean testDevice, int requestType, Location location, List targeting, boolean designedForFamilies) {
      this.birthday = birthday;
      this.gender = gender;
      this.keywords = keywords;
      this.testDevice = testDevice;
      this.requestType = requestType;
      this.location = location;
      this.designedForFamilies = designedForFamilies;
      this.customTargetingValues = new ArrayList();
      this.customBooleans = new HashMap();
      if (targeting != null) {
         Iterator iterator = targeting.iterator();

         while(iterator.hasNext()) {
            // The prefix check is case-sensitive, so "Custom:x:true" is kept as a plain value.
            String value = (String)iterator.next();
            // "custom:<key>:<true|false>" entries become boolean flags, everything else is kept as is
            if (value.startsWith("custom:")) {
               // The limit of 3 keeps any further colons in the value: "custom:a:b:c" gives
               // ["custom", "a", "b:c"], which is neither true nor false and is dropped.
               String[] parts = value.split(":", 3);
               // An entry with no value part, such as "custom:mute", splits into two parts and is
               // dropped silently.
               if (parts.length == 3) {
                  if ("true".equals(parts[2])) {
                     // A repeated key keeps its last value: "custom:x:true" followed by
                     // "custom:x:false" leaves x mapped to FALSE.
                     this.customBooleans.put(parts[1], Boolean.TRUE);
                  } else if ("false".equals(parts[2])) {
                     this.customBooleans.put(parts[1], Boolean.FALSE);
                  }
               }
            } else {
               // Plain entries such as "sports" keep their order and any duplicates.
               this.customTargetingValues.add(value);
            }
         }
      }

   }

   @Override
   @Deprecated
   public final boolean isDesignedForFamilies() {
      return this.designedForFamilies;
   }

   @Override
   @Deprecated
   public final Date getBirthday() {
      return this.birthday;
   }

   @Override
   public final boolean isTestDevice() {
      return this.testDevice;
   }

   @Override
   public final Set<String> getKeywords() {
      return this.keywords;
   }

   @Override
   public final int getRequestType() {
      return this.requestType;
   }

   @Override
   @Deprecated
   public final int getGender() {
      return this.gender;
   }
}
