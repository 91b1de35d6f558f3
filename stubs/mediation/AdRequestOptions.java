// Stand-in for the ads SDK's mediation request interface (not served here): the targeting a mediation
// adapter reads.
package mediation;

import java.util.Date;
import java.util.Set;

public interface AdRequestOptions {
   @Deprecated
   boolean isDesignedForFamilies();

   @Deprecated
   Date getBirthday();

   boolean isTestDevice();

   Set<String> getKeywords();

   int getRequestType();

   @Deprecated
   int getGender();
}
