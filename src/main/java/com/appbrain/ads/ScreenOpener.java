/*
 * Builds a screen's argument Bundle and opens the screen, either inside the caller's Activity or
 * in the SDK's own activity. The public open methods differ only in the screen name, the AdType
 * and the extras. All of them go through screenArgs, which registers the listener with EventLog,
 * and then through open, which picks where the screen is shown. The helpers at the end lay out and
 * style the views and dialogs of these screens.
 */
package com.appbrain.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.appbrain.AppBrainActivity;

import api.AdListener;
import app.ads.core.EventLog;
import app.ads.core.InterstitialOptions;
import app.browser.PlatformSupport;
import app.browser.StoreUtils;
import app.context.AppContext;
import proto.AdType;

/**
 * Opens the SDK's screens (offerwall, interstitial, app popup). Each screen gets its arguments
 * "screen", "intlop" (the options), "src" (the AdType number), "aid" (the EventLog id its listener
 * is registered under) and, from a banner, "bt" and "bo". With an Activity the screen opens in a
 * ScreenDialogFragment (which moves to AppBrainActivity when that is declared); without one,
 * AppBrainActivity is started in a new task.
 */
public final class ScreenOpener {

    /** What to open the offerwall for. */
    public static final class OfferwallRequest {
        public final InterstitialOptions options;
        public final AdType type;
        /**
         * Set after construction and registered with EventLog when the offerwall opens.
         */
        public AdListener listener;
        /** The banner type, -1 for none. */
        public int bannerType = -1;
        /** Whether the banner overlaps the content, null when not from a banner. */
        public Boolean bannerOverlapsContent;

        public OfferwallRequest(InterstitialOptions options, AdType type) {
            this.options = options;
            this.type = type;
        }
    }

    /** Whether the SDK can open its screens: it is started and the app is not an instant app. */
    public static boolean canOpenScreens() {
        return AppContext.getContext() != null
                && !PlatformSupport.getInstance().isInstantApp(AppContext.getContext());
    }

    /** Opens the offerwall. */
    public static void openOfferwall(Activity activity, OfferwallRequest request) {
        Bundle args = screenArgs("offerwall", request.options, request.type, request.listener);
        // The extras are written only when set, so the screen can tell a request that did not come
        // from a banner by their absence. For example, bannerType 2 with no overlap flag adds only
        // bt=2.
        if (request.bannerType != -1) {
            args.putInt("bt", request.bannerType);
        }
        if (request.bannerOverlapsContent != null) {
            args.putBoolean("bo", request.bannerOverlapsContent);
        }
        open(activity, args);
    }

    /** Opens the app popup, shown in place of an interstitial. */
    public static void openAppPopup(Activity activity, boolean hasOffer,
            InterstitialOptions options, AdListener listener) {
        // The popup always reports SKIPPED_INTERSTITIAL as its source type.
        open(activity, screenArgs("app_popup", options, AdType.SKIPPED_INTERSTITIAL, listener));
    }

    /** Opens the interstitial; without a type it is a direct one. */
    public static void openInterstitial(Activity activity, boolean hasOffer,
            InterstitialOptions options, AdListener listener, AdType type) {
        // A null type becomes AdType.DIRECT, so screenArgs can always read a number from it.
        open(activity, screenArgs("interstitial", options, type == null ? AdType.DIRECT : type,
                listener));
    }

    /** The zone as a query value. */
    public static String encodeZone(String zone) {
        // Uri.encode percent-encodes the zone so it can sit in a query string; null stays null.
        return zone == null ? null : Uri.encode(zone);
    }

    /** Whether the named package is installed. */
    public static boolean isInstalled(String packageName) {
        // A null result from StoreUtils.getPackageInfo is taken to mean not installed.
        return StoreUtils.getPackageInfo(packageName) != null;
    }

    /** The content in a frame, with the overlay (if any) centred over it. */
    public static View wrap(View content, View overlay) {
        FrameLayout frame = new FrameLayout(content.getContext());
        // The content fills the frame. The overlay is added after it, so it draws on top, centred
        // at its own size.
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (overlay != null) {
            frame.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return frame;
    }

    /** A screen dialog: full size, no window background of its own, the app dimmed behind it. */
    public static void styleDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog that has no window yet is left unstyled.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    static Bundle screenArgs(String screen, InterstitialOptions options, AdType type,
            AdListener listener) {
        Bundle args = new Bundle();
        args.putString("screen", screen);
        // putSerializable needs InterstitialOptions to be Serializable, and the options travel
        // with the arguments to whichever host opens the screen.
        args.putSerializable("intlop", options);
        args.putInt("src", type.getNumber());
        // A Bundle cannot carry the listener object itself, so the listener is registered and only
        // the returned int id goes into the arguments.
        args.putInt("aid", EventLog.register(listener));
        return args;
    }

    static void open(Activity activity, Bundle args) {
        // With no Activity, or one that is already finishing, the screen goes to AppBrainActivity
        // from the application context instead of into a dialog in a closing window.
        if (activity == null || activity.isFinishing()) {
            AppBrainActivity.start(AppContext.getContext(), args);
            return;
        }
        ScreenDialogFragment fragment = new ScreenDialogFragment();
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the add go through even after the Activity has saved its
        // state, where commit would throw IllegalStateException.
        activity.getFragmentManager().beginTransaction().add(fragment, "AppBrainScreen")
                .commitAllowingStateLoss();
    }
}
