/*
 * Bridges ad events to a remote ad service. Five events are reported, each with the listener
 * holder wrapped in a fresh ObjectWrapper: load failure, impression, leaving the app, opened and
 * closed. The remaining events are ignored. With a null service every event is dropped.
 */
package ads.internal;

import adclient.AdErrorParcel;
import mediation.AdListenerHolder;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class ListenerForwarder extends AdEventListener {
   public final AdListenerHolder listener;
   public final AdServiceClient adService;

   /**
    * Load success, show failure, app events, video failure and completion are not forwarded.
    */
   @Override
   public final void onAdLoaded(AdErrorParcel error) {
   }

   @Override
   public final void onAdFailedToShow(ExcludedStores stores, String message) {
   }

   @Override
   public final void onAdLoadFailed(int errorCode) {
      if (this.adService != null) {
         // The error code is passed through unchanged.
         this.adService.reportAdFailedToLoad(ObjectWrapper.wrap(this.listener), errorCode);
      }

   }

   @Override
   public final void onAdImpression() {
      if (this.adService != null) {
         this.adService.reportAdImpression(ObjectWrapper.wrap(this.listener));
      }

   }

   @Override
   public final void onAdLeftApplication() {
      if (this.adService != null) {
         this.adService.reportAdLeftApplication(ObjectWrapper.wrap(this.listener));
      }

   }

   @Override
   public final void onAppEvent(String name, String data) {
   }

   @Override
   public final void onAdOpened() {
      if (this.adService != null) {
         this.adService.reportAdOpened(ObjectWrapper.wrap(this.listener));
      }

   }

   @Override
   public final void onAdClosed() {
      if (this.adService != null) {
         this.adService.reportAdClosed(ObjectWrapper.wrap(this.listener));
      }

   }

   @Override
   public final void onVideoFailed(int code, String message) {
   }

   @Override
   public final void onAdCompleted() {
   }

   public ListenerForwarder(AdListenerHolder listener, AdServiceClient adService) {
      this.listener = listener;
      this.adService = adService;
   }
}
