/*
 * Hosts an ad screen in a translucent DialogFragment that implements AppBrainScreen.Host over the
 * fragment state. onCreateView lets the shared ScreenHolder build the screen, then decorates it.
 * Lifecycle callbacks forward to the screen and call logClosed once the fragment is detached. Back
 * presses go through the holder's blocking rule, and the start time is saved for recreation.
 */
package com.appbrain.ads;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.browser.MainHandlers;

import com.appbrain.AppBrainActivity;

public final class ScreenDialogFragment extends DialogFragment
        implements AppBrainScreen.Host {
    public final AppBrainScreen.ScreenHolder state = new AppBrainScreen.ScreenHolder();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Dialog dialog = getDialog();

        AppBrainScreen screen = state.screen;
        // After a configuration change, a screen that exposes a custom view is re-decorated so
        // border and padding match the new screen size.
        View v = screen == null ? null : screen.getCustomView();

        if (dialog != null && v != null) {
            dialog.setContentView(AppBrainScreen.decorate(v));
        }
    }

    @Override
    public void onDestroy() {
        AppBrainScreen sv = state.screen;
        if (sv != null) {
            // logClosed records nothing until the fragment is no longer added, so calling it from
            // pause, stop and destroy logs at the first of these after dismissal.
            AppBrainScreen.logClosed(sv);
            sv.onDestroyed();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AppBrainScreen sv = state.screen;
        if (sv != null) {
            AppBrainScreen.logClosed(sv);
            sv.onPause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saved unconditionally, so ScreenHolder.createView can restore the start time and the
        // popup back-blocking window keeps running across recreation.
        bundle.putLong("StartTime", state.startTime);
        AppBrainScreen sv = state.screen;
        if (sv != null) {
            sv.saveState(bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStop() {
        AppBrainScreen sv = state.screen;
        if (sv != null) {
            AppBrainScreen.logClosed(sv);
        }
        super.onStop();
    }

    @Override
    public boolean isClosed() {
        // The host counts as closed once the fragment is no longer added, which is the condition
        // logClosed waits for.
        return !isAdded();
    }

    @Override
    public boolean isBackBlocked() {
        // Back blocking is handled by the dialog's onBackPressed through ScreenHolder instead.
        return false;
    }

    @Override
    public boolean launchExternal() {
        // When launching is possible, the same arguments are passed to AppBrainActivity, so it can
        // build the same screen.
        if (MainHandlers.canLaunchExternal(getActivity())) {
            AppBrainActivity.start(getActivity(), getArguments());
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        // Allowing state loss lets the screen close itself even after the activity has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (!state.shouldBlockBack()) {
                    super.onBackPressed();
                }
            }
        };
        ScreenOpener.styleDialog(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = state.createView(this, savedInstanceState);
        v = AppBrainScreen.decorate(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume, so a holder without a screen closes the fragment here and
        // the screen's onShow runs on every resume.
        state.resume();
    }

    @Override
    public Context getContext() {
        // Returns the activity, so callers get the hosting activity as the context.
        return getActivity();
    }
}
