// Stand-in for the ads service's mediation event listener (not served here): the events a mediation
// adapter reports.
package ads.internal;

import adclient.AdErrorParcel;

public abstract class AdEventListener {
   public abstract void onAdLoaded(AdErrorParcel error);

   public abstract void onAdFailedToShow(ExcludedStores stores, String message);

   public abstract void onAdLoadFailed(int errorCode);

   public abstract void onAdImpression();

   public abstract void onAdLeftApplication();

   public abstract void onAppEvent(String name, String data);

   public abstract void onAdOpened();

   public abstract void onAdClosed();

   public abstract void onVideoFailed(int code, String message);

   public abstract void onAdCompleted();
}
