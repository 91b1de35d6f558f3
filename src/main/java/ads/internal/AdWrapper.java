/*
 * Ad data object that only carries the request holder it is built with.
 */
package ads.internal;

import requests.AdRequestHolder;

public final class AdWrapper extends AdDataBase {
   public final AdRequestHolder adRequestHolder;

   public AdWrapper(AdRequestHolder adRequestHolder) {
      this.adRequestHolder = adRequestHolder;
   }
}
