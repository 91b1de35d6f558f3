/*
 * Activity callbacks are forwarded to the ScreenHolder and its current screen. onCreate builds the
 * view from the holder, onResume resumes it, and pause, stop and destroy each log the close before
 * passing the event on. The Host methods give the screen its arguments, this activity, and the
 * close and back rules of a full-screen host.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appbrain.ads.AppBrainScreen;

/**
 * The SDK's full-screen host of an AppBrainScreen; the screen arguments are the intent extras.
 */
public final class AppBrainActivity extends Activity implements AppBrainScreen.Host {
    public final AppBrainScreen.ScreenHolder state = new AppBrainScreen.ScreenHolder();

    /** Starts the host for a screen; from a context that is not an Activity in a new task. */
    public static void start(Context context, Bundle args) {
        Intent intent = new Intent(context, AppBrainActivity.class);
        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing savedInstanceState lets the holder rebuild the screen after recreation. decorate
        // wraps the view before it becomes the content.
        setContentView(AppBrainScreen.decorate(state.createView(this, savedInstanceState)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        state.resume();
    }

    @Override
    protected void onPause() {
        AppBrainScreen screen = state.screen;
        if (screen != null) {
            // logClosed is called from pause, stop and destroy alike, so the close is reported
            // however the activity goes away.
            AppBrainScreen.logClosed(screen);
            screen.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppBrainScreen screen = state.screen;
        if (screen != null) {
            AppBrainScreen.logClosed(screen);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        AppBrainScreen screen = state.screen;
        if (screen != null) {
            AppBrainScreen.logClosed(screen);
            screen.onDestroyed();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The start time is stored under its own key, so it survives recreation along with the
        // screen's state.
        outState.putLong("StartTime", state.startTime);
        AppBrainScreen screen = state.screen;
        if (screen != null) {
            screen.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when the holder does not block it, for example during the
        // app popup's first moments.
        if (!state.shouldBlockBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Bundle getArguments() {
        Bundle extras = getIntent().getExtras();
        // Returns an empty Bundle instead of null, so screens can read arguments without a null
        // check.
        return extras != null ? extras : new Bundle();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isClosed() {
        // isDestroyed requires API 17.
        return isFinishing() || isDestroyed();
    }

    /** Already the full-screen host. */
    @Override
    public boolean launchExternal() {
        return false;
    }

    /** Full screen: the offerwall asks for its "full" layout. */
    @Override
    public boolean isBackBlocked() {
        return true;
    }
}
