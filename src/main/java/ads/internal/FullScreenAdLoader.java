/*
 * Loads and shows a full-screen ad through a delegate built once in the constructor from the
 * shared SDK provider and the ad unit id. Each public method forwards to that delegate and does
 * nothing when the delegate is null. Remote failures are logged in every method, and only loadAd
 * also reports them to the caller's callback. loadAd converts the public request through the
 * shared size config and context before sending it.
 */
package ads.internal;

import adclient.AdDelegate;
import adclient.AdDelegateBuilder;
import adclient.AdLoadCallbackBridge;
import adclient.AdLoadListenerProxy;
import adclient.AdRequestParcel;
import adclient.AdSdkContext;
import adclient.AdSdkOptions;
import adclient.AdSdkProvider;
import adclient.AdSizeConfig;
import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import callback.AdLoadCallback;
import errors.AdErrorDetails;
import fullscreen.FullScreenAdBase;
import java.util.Objects;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class FullScreenAdLoader extends FullScreenAdBase {
   /**
    * Shared config instance that turns a caller's request into the form the delegate accepts.
    */
   public final AdSizeConfig adSize;
   public final Context context;
   /**
    * May be null. Each method checks it before use and otherwise returns without effect.
    */
   public final AdDelegate adDelegate;

   @Override
   public final void show(Activity activity) {
      // A null activity is still wrapped and sent, and the warning records that the loading
      // context will be used instead.
      if (activity == null) {
         AdLog.warn("The activity for show is null, will proceed with show using the context provided when loading the ad.");
      }

      try {
         // keeps the RemoteException handler valid for the compiler
         if (false) {
            throw (RemoteException) null;
         }
         AdDelegate delegate = this.adDelegate;
         if (delegate != null) {
            delegate.show(ObjectWrapper.wrap(activity));
         }
      } catch (RemoteException e) {
         // Remote failures while showing are only logged, so the caller gets no signal.
         AdLog.logRemoteError(e);
      }
   }

   @Override
   public final void setFullScreenCallback(AdLoadCallback callback) {
      try {
         if (false) {
            throw (RemoteException) null;
         }
         AdDelegate delegate = this.adDelegate;
         if (delegate != null) {
            // The caller's callback is wrapped in a proxy before it is handed to the delegate.
            delegate.setContentCallback(new AdLoadListenerProxy(callback));
         }
      } catch (RemoteException e) {
         AdLog.logRemoteError(e);
      }
   }

   @Override
   public final void setImmersiveMode(boolean immersive) {
      try {
         if (false) {
            throw (RemoteException) null;
         }
         AdDelegate delegate = this.adDelegate;
         if (delegate != null) {
            delegate.setImmersiveMode(immersive);
         }
      } catch (RemoteException e) {
         AdLog.logRemoteError(e);
      }
   }

   public final void loadAd(AdRequestParcel request, AdLoadCallback callback) {
      try {
         if (false) {
            throw (RemoteException) null;
         }
         AdDelegate delegate = this.adDelegate;
         if (delegate != null) {
            // The request is rebuilt with the stored context, and the bridge receives this loader
            // along with the callback.
            delegate.loadAd(this.adSize.createRequest(this.context, request), new AdLoadCallbackBridge(callback, this));
         }
      } catch (RemoteException e) {
         AdLog.logRemoteError(e);
         // The failure is reported with code 0, message "Internal Error." and the domain string
         // shown. With a null delegate neither the load nor this path runs.
         callback.onAdFailedToLoad(new AdErrorDetails(0, "Internal Error.", "com.google.android.gms.ads", null, null));
      }
   }

   /**
    * The delegate is built once here from fresh callback settings and SDK options, with false as
    * the second argument to build.
    */
   public FullScreenAdLoader(Context context, String adUnitId) {
      AdCallbackSettings settings = new AdCallbackSettings();
      this.context = context;
      this.adSize = AdSizeConfig.instance;
      AdSdkProvider provider = AdSdkContext.instance.sdkProvider;
      AdSdkOptions options = new AdSdkOptions();
      // Throws NullPointerException if the shared SDK context has no provider yet, so that context
      // must be set up before any loader is created.
      Objects.requireNonNull(provider);
      this.adDelegate = (AdDelegate)(new AdDelegateBuilder(provider, context, options, adUnitId, settings)).build(context, false);
   }
}
