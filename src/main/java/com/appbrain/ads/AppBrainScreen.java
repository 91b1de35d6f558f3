/*
 * Builds and runs in-app ad screens (interstitial, offerwall, app popup, redirect) hosted by a
 * Host that supplies arguments, an activity and closing. ScreenHolder reads the "screen" argument,
 * creates the matching subclass and its view, and falls back to an empty view when the SDK is
 * disabled, the type is unknown or view creation fails. It logs event 1 on a fresh creation and
 * event 2 on fallback, and keeps a start time that survives recreation. Host callbacks later drive
 * logClosed, which logs event 3 once. decorate adds the themed border, corner rounding and outer
 * padding around a screen's view.
 */
package com.appbrain.ads;

import ads.internal.InterstitialLabels;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.core.EventLog;
import app.ads.core.SdkStatus;
import app.ads.core.StatsRecorder;
import app.ads.core.ThemeSettings;

import app.browser.Logger;
import app.browser.MainHandlers;
import app.browser.PlatformSupport;
import app.browser.DeviceInfoBase;

import ui.DisplayUtil;

import java.util.Objects;

/**
 * Encapsulates the behaviour of an AppBrain ad screen, like interstitial or offerwall.
 */
public abstract class AppBrainScreen {
    /**
     * Contract a container must meet to show a screen; the screen code calls only these methods
     * and never touches the container directly.
     */
    public interface Host {
        void close();

        Bundle getArguments();

        Activity getActivity();

        boolean isClosed();

        boolean launchExternal();

        boolean isBackBlocked();
    }

    public final Host host;

    public final ContextThemeWrapper themedContext;
    /**
     * Set by logClosed so the closed event is logged at most once per screen instance, even though
     * several lifecycle callbacks call it.
     */
    public boolean loggedClose;

    public AppBrainScreen(Host host) {
        this.host = host;
        this.themedContext =
                new ContextThemeWrapper(host.getActivity(), android.R.style.Theme_DeviceDefault_Light);
    }

    /**
     * Creates the view for this screen.
     */
    public abstract View createView(Bundle args, Bundle savedInstanceState);

    public void saveState(Bundle out) {
        // Nothing to save.
    }

    public boolean isAppPopup() {
        return this instanceof AppPopupScreen;
    }

    public boolean hasExitDialog() {
        return false;
    }

    public abstract String getScreenName();

    public void onShow() {

    }

    public void onPause() {

    }

    public void onDestroyed() {

    }

    public View getCustomView() {
        return null;
    }

    /**
     * Border types 0 and 1 leave the view unwrapped and only round its own background; any other
     * type wraps it in a FrameLayout drawn with a stroke. The result is then passed through
     * ScreenOpener.wrap and padded by 32dp on large screens, 16dp when the smallest width is at
     * least 360dp, and 8dp otherwise.
     */
    public static View decorate(View root) {
        root.setMinimumWidth(DisplayUtil.dpToPx(288.0f));
        int borderType = ThemeSettings.current().borderType;
        boolean fullscreen = borderType == 0 || borderType == 1;
        ViewGroup wrapper = null;
        if (!fullscreen) {
            int color = ThemeSettings.current().borderColor;
            int strokeWidth = DisplayUtil.dpToPx(InterstitialLabels.borderWidth(borderType));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins equal to the stroke width keep the content inside the painted border instead
            // of under it.
            lp.setMargins(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            GradientDrawable background = new GradientDrawable();
            background.setStroke(strokeWidth, color);
            // The radius is a quarter of the stroke, so an 8px stroke gives 2px rounded corners.
            background.setCornerRadius(strokeWidth / 4f);
            wrapper = new FrameLayout(root.getContext());
            Objects.requireNonNull((DeviceInfoBase) PlatformSupport.getInstance());
            wrapper.setBackground(background);
            wrapper.addView(root, lp);
        }
        if (wrapper != null) {
            root = wrapper;
        } else {
            Drawable bg = root.getBackground();
            // Only the first layer of a layered background is examined, so its colour or shape
            // decides the rounding.
            if (bg instanceof LayerDrawable && ((LayerDrawable) bg).getNumberOfLayers() > 0) {
                bg = ((LayerDrawable) bg).getDrawable(0);
            }
            // A plain colour cannot have rounded corners, so it is replaced by a GradientDrawable
            // of the same colour. That replaces the root's whole background, including any other
            // layers.
            if (bg instanceof ColorDrawable) {
                GradientDrawable newBg = new GradientDrawable();
                newBg.setColor(((ColorDrawable) bg).getColor());
                Objects.requireNonNull((DeviceInfoBase) PlatformSupport.getInstance());
                root.setBackground(newBg);
                bg = newBg;
            }
            if (bg instanceof GradientDrawable) {
                ((GradientDrawable) bg).setCornerRadius(DisplayUtil.dpToPx(2));
            }
        }
        int outerPadding =
                DisplayUtil.dpToPx(MainHandlers.isLargeScreen(root.getContext()) ? 32
                        : root.getContext().getResources().getConfiguration()
                                .smallestScreenWidthDp >= 360 ? 16 : 8);
        View out = ScreenOpener.wrap(root, null);
        out.setPadding(outerPadding, outerPadding, outerPadding, outerPadding);
        return out;
    }

    /** Reports event 3 (closed) for this screen once, after the host has been closed. */
    public static void logClosed(AppBrainScreen sv) {
        if (!sv.loggedClose && sv.isHostDetached()) {
            sv.loggedClose = true;
            EventLog.log(readAid(sv.host), 3);
        }
    }

    /**
     * Returns -1 when the arguments carry no "aid" value, and that -1 is what gets logged.
     */
    public static int readAid(Host host) {
        return host.getArguments().getInt("aid", -1);
    }

    public final int getAid() {
        return readAid(host);
    }

    public final Activity getHostActivity() {
        return host.getActivity();
    }

    public void closeIfNeeded() {
        if (!host.isClosed()) {
            host.close();
        }
    }

    public final boolean isHostDetached() {
        return host.isClosed();
    }

    public final boolean isBackBlocked() {
        return host.isBackBlocked();
    }

    /**
     * Owns the current screen for a host across its lifecycle. A null screen means nothing real is
     * shown, either because of a fallback or because the ad was launched externally.
     */
    public static final class ScreenHolder {
        public AppBrainScreen screen;
        public Host host;
        public long startTime;

        public final View createView(Host host, Bundle savedInstanceState) {
            this.host = host;
            if (!SdkStatus.instance.isEnabled()) {
                return createFallbackView();
            }
            // When the ad opens in its own activity, an empty placeholder is returned with screen
            // null and no event logged. The following resume then closes this host.
            if (host.launchExternal()) {
                screen = null;
                return new View(host.getActivity());
            }
            String screenType = host.getArguments().getString("screen");
            AppBrainScreen s = null;
            if ("interstitial".equals(screenType)) {
                s = new InterstitialScreen(host);
            } else if ("offerwall".equals(screenType)) {
                s = new OfferwallPage(host);
            } else if ("app_popup".equals(screenType)) {
                s = new AppPopupScreen(host);
            } else if ("redirect".equals(screenType)) {
                s = new RedirectScreen(host);
            }
            screen = s;
            if (s == null) {
                return createFallbackView();
            }
            View v = null;
            // Exceptions from a screen's view creation are logged and turned into the fallback
            // path rather than propagated.
            try {
                v = s.createView(host.getArguments(), savedInstanceState);
            } catch (Exception e) {
                Logger.warn("Creating AppBrainScreen", e);
            }
            if (v == null) {
                return createFallbackView();
            }
            // Event 1 is logged only on a fresh creation; on recreation the earlier start time is
            // read back from "StartTime". If that key is absent, getLong yields 0.
            if (savedInstanceState == null) {
                startTime = SystemClock.elapsedRealtime();
                EventLog.log(readAid(host), 1);
            } else {
                startTime = savedInstanceState.getLong("StartTime");
            }
            return v;
        }

        public final void resume() {
            AppBrainScreen s = screen;
            if (s == null) {
                // A host resumed without a screen is closed immediately; the check flags this when
                // the SDK is still enabled.
                Logger.checkError(!SdkStatus.instance.isEnabled(),
                        "Resume AppBrainScreen without screen set while SDK enabled");
                host.close();
                return;
            }
            s.onShow();
        }

        public final View createFallbackView() {
            EventLog.log(readAid(host), 2);
            screen = null;
            return new View(host.getActivity());
        }

        public final boolean shouldBlockBack() {
            AppBrainScreen sv = screen;
            if (sv == null) {
                return false;
            }
            // Back is blocked whenever the screen has an exit dialog. For an app popup it is also
            // blocked until "bbt" milliseconds (default 3000) after startTime, so with startTime
            // 10000 back works again from 13000.
            if (sv.hasExitDialog() || sv.isAppPopup()
                    && SystemClock.elapsedRealtime() < startTime
                            + StatsRecorder.Holder.instance.readInt("bbt", 3000)) {
                return true;
            }
            return false;
        }
    }
}
